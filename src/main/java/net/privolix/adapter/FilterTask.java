/*
 * Applies one named photo filter to the stored bitmap on a background thread while a modal spinner
 * covers the screen, then shows the result in the ImageView and passes it to
 * PictureEdit.setBitmap. The constructor stores the target size, source bitmap and filter name,
 * and doInBackground picks a branch by that name. Several branches first call canvas, which
 * composites a scaled drawable over the current bitmap field. Every filter works on an ARGB int
 * array of width×height pixels. Branches that read the bitmap directly therefore rely on it
 * already being width×height.
 */
package net.privolix.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.jabistudio.androidjhlabs.filter.ContrastFilter;
import com.jabistudio.androidjhlabs.filter.Curve;
import com.jabistudio.androidjhlabs.filter.CurvesFilter;
import com.jabistudio.androidjhlabs.filter.GaussianFilter;
import com.jabistudio.androidjhlabs.filter.HSBAdjustFilter;
import com.jabistudio.androidjhlabs.filter.NoiseFilter;
import com.jabistudio.androidjhlabs.filter.RGBAdjustFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

import net.privolix.sample1_3.PictureEdit;
import net.privolix.sample1_3.R;

public class FilterTask extends AsyncTask<Bitmap, Integer, Bitmap> {

	
	private Activity activity;
	private ImageView image;
	private int width;

	private int height;
	private Bitmap bitmap;
	private String name;
	/**
	 * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
	 */
	private ProgressDialog progress;

	
	/**
	 * Filter and curve objects shared by the branches that use them; each branch sets every
	 * parameter it depends on before filtering.
	 */
	private GaussianFilter gau = new GaussianFilter();
	private ContrastFilter con = new ContrastFilter();
	private NoiseFilter noise = new NoiseFilter();
	private RGBAdjustFilter rgbAD = new RGBAdjustFilter();
	private HSBAdjustFilter HSBAd = new HSBAdjustFilter();
	private CurvesFilter cf = new CurvesFilter();
	private Curve green = new Curve();
	private Curve blue = new Curve();
	private Curve red = new Curve();
	
	
	public FilterTask (Activity activity, ImageView imageview, int width, int height, Bitmap bitmap,String filtername)
	{
		this.activity = activity;
		this.image = imageview;
		this.width = width;
		this.height = height;
		this.bitmap = bitmap;
		this.name = filtername;
	}
	
	@Override
	protected void onPreExecute()
	{		
		progress = new ProgressDialog(activity);
		// Returning true for Search and Back consumes those keys. Together with the non-cancelable
		// settings below, this keeps the dialog up until onPostExecute dismisses it.
		progress.setOnKeyListener( new DialogInterface.OnKeyListener(){

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
			        return (KeyEvent.KEYCODE_SEARCH == keyCode || KeyEvent.KEYCODE_BACK == keyCode);
			}
		});
		
		//プログレスバーの種類
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);				
		
		//Dialogの表示
		progress.setMessage("Now loading");
		progress.setCanceledOnTouchOutside(false);
		progress.setCancelable(false);
		progress.show();
		
	}
	
	@Override
	protected Bitmap doInBackground(Bitmap... params) 
	{	
		// Names are matched exactly and case-sensitively against the name given to the
		// constructor.
		if(name.equals("sepia"))
		{
			rgbAD.setRFactor(0.3f);
			rgbAD.setGFactor(0.11f);
			rgbAD.setBFactor(0.14f);
			noise.setAmount(8);
			noise.setDensity(11);
			con.setContrast(0.90f);
			gau.setRadius(2);

			// The overlay is composited before filtering, so contrast, blur, RGB adjustment and
			// noise all apply to the overlay too. Noise runs last, so it stays unblurred.
			int[] src = AndroidUtils.bitmapToIntArray(canvas(R.drawable.circle__));
				
			src = con.filter(src, width, height);
			src =gau.filter(src, width, height);
			src =rgbAD.filter(src, width, height);
			src =noise.filter(src, width, height);
						
			this.bitmap = bitmap.createBitmap(src, width, height, Bitmap.Config.ARGB_8888);


		}
		
		else if(name.equals("soft"))
		{
			// The drawable overlay is composited first and then blurred with radius 2 together
			// with the photo.
			int[] src = AndroidUtils.bitmapToIntArray(canvas(R.drawable.softywhite__));
			gau.setRadius(2);
			src= gau.filter(src, width, height);
			this.bitmap = bitmap.createBitmap(src, width, height, Bitmap.Config.ARGB_8888);

		}
		else if(name.equals("vintage"))
		{
			HSBAd.setSFactor(-0.025f);
			con.setContrast(1.47f);
			// Reads the stored bitmap directly, so it must already be width×height for the pixel
			// array to match.
			int[] src = AndroidUtils.bitmapToIntArray(bitmap);
			src = con.filter(src, width, height);
			src = HSBAd.filter(src, width, height);
			this.bitmap = bitmap.createBitmap(src, width, height, Bitmap.Config.ARGB_8888);

			// canvas draws the current bitmap field under the overlay, so the filtered result has
			// to be stored in the field first; the overlay then lands on the filtered image.
			this.bitmap = canvas(R.drawable.circle1__);
		}
		else if(name.equals("letro"))
		{
			int[] src = AndroidUtils.bitmapToIntArray(canvas(R.drawable.circle1__));

			// Control points are written on the 0–255 scale and divided by 255 into the 0–1 range
			// the curves use. For example, red input 90 (about 0.35) maps to 40 (about 0.16),
			// while inputs from 217 upward reach full 255.
			red.x = new float[]{0,90.0f/255,170.0f/255,217.0f/255,255.0f/255};
			red.y = new float[]{0,40.0f/255,190.0f/255,255.0f/255,255.0f/255};

			green.x = new float[]{0,62.0f/255,190.0f/255,255.0f/255};
			green.y = new float[]{0,61.0f/255,220.0f/255,255.0f/255};

			// With only two points the blue curve is a straight line from (0, 30) to (255, 225) on
			// the 0–255 scale, lifting blacks and lowering whites.
			blue.x =  new float[] {0.0f,255.0f/255};
			blue.y =  new float[] {30.0f/255,225.0f/255};
		
			Curve[] Rgb ={red,green,blue};
			cf.setCurves(Rgb);
		
			src = cf.filter(src, width, height);			
			this.bitmap = bitmap.createBitmap(src, width, height, Bitmap.Config.ARGB_8888);
		}
		else if(name.equals("brightness"))
		{
			
			int[] src = AndroidUtils.bitmapToIntArray(bitmap);

			// This filter and these curves are locals that shadow the fields of the same names, so
			// the shared fields are not touched here.
			CurvesFilter cf = new CurvesFilter();			
			Curve red = new Curve();
			red.x = new float[]{0,68.0f/255,168.0f/255,255.0f/255};
			red.y = new float[]{0,46.0f/255,200.0f/255,255.0f/255};
			
			Curve green = new Curve();
			green.x = new float[]{0,75.0f/255,157.0f/255,255.0f/255};
			green.y = new float[]{0,109.0f/255,207.0f/255,255.0f/255};
			
			Curve blue = new Curve();
			blue.x =  new float[] {0.0f,46.0f/255,165.0f/255,255.0f/255};
			blue.y =  new float[] {0.0f,81.0f/255,226.0f/255,225.0f/255};


			Curve[] Rgb ={red,green,blue};
			cf.setCurves(Rgb);
						
			src = cf.filter(src, width, height);
			this.bitmap = bitmap.createBitmap(src, width, height, Bitmap.Config.ARGB_8888);

		}
		else if(name.equals("film"))
		{
			// The overlay is composited first; red and green share identical curves, so those two
			// channels move together.
			int[] src = AndroidUtils.bitmapToIntArray(canvas(R.drawable.film));

			CurvesFilter cf = new CurvesFilter();			
			
			Curve red = new Curve();
			red.x = new float[]{0,62.0f/255,188.0f/255,255.0f/255};
			red.y = new float[]{0,43.0f/255,201.0f/255,255.0f/255};
			
			Curve green = new Curve();
			green.x = new float[]{0,62.0f/255,188.0f/255,255.0f/255};
			green.y = new float[]{0,43.0f/255,201.0f/255,255.0f/255};
			
			Curve blue = new Curve();
			blue.x =  new float[] {0.0f,60.0f/255,190.0f/255,255.0f/255};
			blue.y =  new float[] {0.0f,81.0f/255,176.0f/225,225.0f/255};

			Curve[] Rgb ={red,green,blue};
			cf.setCurves(Rgb);
			
			src = cf.filter(src, width, height);
			
			this.bitmap = bitmap.createBitmap(src, width, height, Bitmap.Config.ARGB_8888);

		}
		else if(name.equals("sunset"))
		{
			
			int[] src = AndroidUtils.bitmapToIntArray(bitmap);

			// Uses a fresh local filter but the shared red, green and blue curve fields.
			CurvesFilter cf = new CurvesFilter();			
			red.x = new float[]{0,79.0f/255,170.0f/255,255.0f/255};
			red.y = new float[]{0,47.0f/255,200.0f/255,255.0f/255};

			green.x = new float[]{0,65.0f/255,172.0f/255,255.0f/255};
			green.y = new float[]{0,58.0f/255,183.0f/255,255.0f/255};

			blue.x =  new float[] {0.0f,255.0f/255};
			blue.y =  new float[] {47.0f/255,208.0f/255};
		
			Curve[] Rgb ={red,green,blue};
			cf.setCurves(Rgb);
						
			src = cf.filter(src, width, height);
			this.bitmap = bitmap.createBitmap(src, width, height, Bitmap.Config.ARGB_8888);
			// Must follow the assignment above, because canvas draws this.bitmap, now the
			// curve-adjusted image, beneath the overlay.
			this.bitmap =canvas(R.drawable.pink__);
		}
		
		
		// A name that matches no branch returns the constructor's bitmap unchanged.
		return this.bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result)
	{
		progress.dismiss();
		image.setImageBitmap(result);
		PictureEdit.setBitmap(result);
	}
	
	//ImageViewの画像描画
    public Bitmap canvas(int drawable)
    {
       // Decodes the drawable and stretches it to exactly width×height, ignoring aspect ratio. It
       // then draws the bitmap field at the origin and the overlay above it into a new ARGB_8888
       // bitmap. Pixels of the field beyond width×height are cut off, and any area it does not
       // cover starts transparent.
       Bitmap overlay = BitmapFactory.decodeResource(activity.getResources(),drawable);
       overlay = Bitmap.createScaledBitmap(overlay, this.width, this.height,true);
       
       Bitmap dstbitmap = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
       Canvas canvas = new Canvas(dstbitmap);
       canvas.drawBitmap(bitmap, 0, 0, null);
       canvas.drawBitmap(overlay, 0, 0,null);
       return dstbitmap;
    }
}
