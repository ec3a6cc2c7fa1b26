/*
 * Shows the user's own pictures as a grid of images with their evaluation counts. The list lives
 * in a static field, so each constructor or update call replaces it for all instances and for the
 * static getId, which reads whichever list was loaded last. Each cell is tagged with its full
 * image URL, given a placeholder, and then filled from ImageCache or by an ImageTaskProgress,
 * which drops its result if the cell has been rebound to another URL by then.
 */
package net.privolix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.privolix.api.ApiCalling;
import net.privolix.api.ParameterData;
import net.privolix.api.PictureView;
import net.privolix.sample1_3.R;

public class MykawaiiView extends BaseAdapter {


	public Context context;
	public LayoutInflater mInflater;
	public ImageView cache;
	static ParameterData pic;
	PictureView pv;
	public ViewHolder_myKawaii holder;
	public ImageView imageview;
	public TextView heart;
	public ImageTaskProgress task;

    public MykawaiiView(Context c) {
        context = c.getApplicationContext();

        mInflater = (LayoutInflater) c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
    	pv = new PictureView();

    	pic = pv.MyKawaii(); 

    }
    public void update(){
    	 
    	pic = pv.MyKawaii(); 
    	
    }
	@Override
    public int getCount(){
    	int count_data;
	       // A list that failed to load shows as an empty grid instead of throwing.
	       if(pic==null){
	    	   count_data = 0;
	       }else{
	    	   count_data = pic.getParameters().size();
	       }
	        return count_data;
	    
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;



		// New cells get a holder, so recycled ones skip the view lookups.
		if (v == null) {
			v = mInflater.inflate(R.layout.public_view_grid, null);
			imageview = (ImageView) v.findViewById(R.id.public_view_grid_image);
			heart = (TextView) v.findViewById(R.id.public_view_grid_heart);

			  holder = new ViewHolder_myKawaii();
			  holder.heart = heart;
			  holder.imageview = imageview;
			  v.setTag(holder);


			
		} else {
			holder = (ViewHolder_myKawaii) v.getTag();
		}

		  // The tag must be set before the cache lookup and before ImageTaskProgress is built,
		  // since the task captures it as the key it checks later.
		  holder.imageview.setTag(ApiCalling.getDomain()+pic
					.getParameter("imagename", position));

              // The placeholder clears whatever image a recycled cell last showed.
              holder.imageview.setImageResource(R.drawable.loading_profile_03);
              
			Bitmap bitmap =  ImageCache.getBitmap(holder.imageview.getTag().toString());

			if(bitmap!=null){
				holder.imageview.setImageBitmap(bitmap);
			}else{
				task = new ImageTaskProgress(holder.imageview,context);
				task.setSize(8);
				task.execute(ApiCalling.getDomain()+pic
				                .getParameter("imagename", position));

			}
		holder.heart.setText(pic.getParameter("countevaluate", position));

		return v;
	}
	public static String getId(int position){

    	return pic.getParameter("id",position);

	}
 
}
