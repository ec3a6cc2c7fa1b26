/*
 * Downloads one image URL off the UI thread, checking ImageCache first. On success it shows the
 * image in the given ImageView and stores it in the cache. The view's tag is captured at
 * construction and, in the default mode, compared again on completion so recycled views keep the
 * right image.
 */
package net.privolix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageTask extends AsyncTask<String,Void,Bitmap>
{
	private String str_url;
	private ImageView imageview;
	private String tag;
	private Context context;
	public int size;
	/**
	 * Mode 0 applies the result only if the view's tag is unchanged; mode 1 applies it regardless.
	 */
	public int istag = 0;
	
	
	public ImageTask (ImageView image ,Context context,int size)
	{
		imageview = image;
		this.context = context.getApplicationContext();
		// The view must already have a tag, since toString on a null tag throws.
		tag = imageview.getTag().toString();
		this.size = size;
	}
	
	@Override
	protected Bitmap doInBackground(String... params) 
	{
       // Locking the application context makes tasks sharing it download one at a time, and the
       // cache is checked again inside the lock.
       synchronized (context) {
       str_url = params[0];       			
       Bitmap bitmap = ImageCache.getBitmap(str_url);     

       if(bitmap == null)
       {
           bitmap = ImageOperations(str_url,"image.jp");
       }

       return bitmap;	
       }

	}	
	
	@Override
	protected void onPostExecute(Bitmap result)
	{
		if (istag == 0){
			if (tag.equals(imageview.getTag())){
				// A null result leaves the view as it is and caches nothing.
				if(result != null){
					imageview.setImageBitmap(result);
					ImageCache.setBitmap(str_url, result);
				}
			}
		}else{
			if (istag == 1){
				if(result != null){
				imageview.setImageBitmap(result);
				ImageCache.setBitmap(str_url, result);
			}
			
			}
		}
	}


	private Bitmap ImageOperations(String url, String saveFilename) 
	{
        // try-with-resources closes the stream, and any exception during fetch or decode yields
        // null.
        try (InputStream imageIs = (InputStream)this.fetch(url))
        	{
          
          //デコード設定
          BitmapFactory.Options options = new BitmapFactory.Options();
  	    
  		options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        // RGB_565 uses 2 bytes per pixel with no alpha, half the memory of ARGB_8888.
        options.inPreferredConfig  = Bitmap.Config.RGB_565;
        
  		return BitmapFactory.decodeStream(imageIs,null,options);
       	}catch (Exception e) {                
           return null;             
       	}
   	}
   	

	public Object fetch(String address) throws MalformedURLException, IOException 
    {
		URL url = new URL(address);
		return url.getContent();
    }
}
