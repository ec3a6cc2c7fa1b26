/*
 * Loads one image for an ImageView off the UI thread, serving it from ImageCache when present and
 * otherwise downloading and decoding it at reduced size. The view's tag is read at construction
 * and compared again when the result arrives, so a view rebound to another URL in the meantime
 * keeps its new content. Only results shown this way are put in the cache. Background work
 * synchronizes on the application context, so tasks built from the same application run their
 * lookups and downloads one at a time.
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

public class ImageTaskProgress extends AsyncTask<String, Void, Bitmap> {

	public int size;
	private ImageView imageview;
	public int istag = 0;
	private String tag;
	private String str_url;
	private Context context;

	public ImageTaskProgress(ImageView imageview, Context context) {
			this.imageview = imageview;
			this.context = context.getApplicationContext();
			// The view must already carry a tag, since toString on a null tag throws
			// NullPointerException.
			tag = this.imageview.getTag().toString();

	}

	public void setSize(int size){
		this.size = size;
	}



	  @Override
		protected Bitmap doInBackground(String... params) {

			synchronized(context){
		    
			str_url = params[0];
			Bitmap bitmap =  ImageCache.getBitmap(str_url);

			if(bitmap==null){
				bitmap = ImageOperations(str_url, "image.jp");
			}
			return bitmap;
			}
		 }

	  @Override
		protected void onPostExecute(Bitmap result) {
		  if(tag.equals(imageview.getTag())){
		    if(result!=null ){
				imageview.setImageBitmap(result);
				ImageCache.setBitmap(str_url, result);
		    }
		    }
		 }

		 private Bitmap ImageOperations(String url, String saveFilename) {
			 
			 Bitmap bitmap = null;
			 
				// Any failure is caught below and yields null, which onPostExecute ignores: a bad
				// URL, a failed download, or content that is not an InputStream.
				try (InputStream imageIs = (InputStream) this.fetch(url)) {
					
				    BitmapFactory.Options options=new BitmapFactory.Options();
				    options.inJustDecodeBounds=false;
				    // Sampling by 2 halves each side, so 800x600 decodes to 400x300, and RGB_565
				    // stores 2 bytes per pixel.
				    options.inSampleSize=2;
				    options.inPurgeable=true;
				    options.inPreferredConfig = Bitmap.Config.RGB_565;
				    bitmap = BitmapFactory.decodeStream(imageIs, null, options);

				} catch (Exception e) {
				}

				return bitmap;


		      
		    }

		    public Object fetch(String address) throws MalformedURLException, IOException {
		    	URL url = new URL(address);
		    	return url.getContent();
		    }

}
