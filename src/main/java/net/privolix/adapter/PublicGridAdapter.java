/*
 * Shows the public pictures as a grid of images with evaluation counts and loads older pages on
 * demand. The picture list and its source are static, so constructing a new adapter reloads them
 * for every user of the class, and the static getID and addList work on whatever was loaded last.
 * Cells are filled from ImageCache or by an ImageTaskProgress keyed by the full image URL. addList
 * asks for entries before the last shown id and clears PublicGrid.scroll when nothing new arrives.
 */
package net.privolix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.concurrent.RejectedExecutionException;

import net.privolix.api.ApiCalling;
import net.privolix.api.ParameterData;
import net.privolix.api.PicturePost;
import net.privolix.api.PictureView;
import net.privolix.sample1_3.PublicGrid;
import net.privolix.sample1_3.R;

public class PublicGridAdapter extends BaseAdapter {

	public Context context;
	public LayoutInflater mInflater;
	public ImageView cache;
	static ParameterData pic;
	public int size = 4;
	static PictureView pv;
	public ViewHolder_PublicGrid holder;
	public ImageView imageview;
	public TextView heart;
	public ImageTaskProgress task;
	public ProgressBar bar;

	PicturePost pp;
	Bitmap bitmap;

    public PublicGridAdapter(Context c) {
        context = c.getApplicationContext();

        mInflater = (LayoutInflater) c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        pp = new PicturePost();
    	pv = new PictureView();
    	pic = pv.PublicKawaii(); 

    }
	@Override
    public int getCount(){
        return pic.getParameters().size();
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
	public View getView(int position, View v, ViewGroup parent) {

		try {
			// カスタムデータをビューにバインド

				if (v == null) {
					v = mInflater.inflate(R.layout.public_view_grid, null);
					imageview = (ImageView) v.findViewById(R.id.public_view_grid_image);
					heart = (TextView) v.findViewById(R.id.public_view_grid_heart);
					bar = (ProgressBar) v.findViewById(R.id.bar);

					  holder = new ViewHolder_PublicGrid();
					  holder.heart = heart;
					  holder.imageview = imageview;
					  v.setTag(holder);
					
				} else {
					holder = (ViewHolder_PublicGrid) v.getTag();
				}


			      
	              // The placeholder hides a recycled cell's previous image until the new one
	              // arrives.
	              holder.imageview.setImageResource(R.drawable.loading_profile_03);
			      holder.imageview.setTag(ApiCalling.getDomain()+pic
						.getParameter("imagename", position));

	    		// The cache key is the same URL string the task later compares with the view's
	    		// tag.
	    		bitmap =  ImageCache.getBitmap(holder.imageview.getTag().toString());

	    		if(bitmap!=null){
	    			holder.imageview.setImageBitmap(bitmap);
		    	}else if(bitmap==null){
		    		try{

							  // If the executor rejects the task, the cell keeps its placeholder
							  // and loading is tried again the next time the cell is bound.
							  task = new ImageTaskProgress(holder.imageview,context);
						      task.execute(ApiCalling.getDomain()+pic
							                  .getParameter("imagename", position));
		    		}catch(RejectedExecutionException e){
		    			
		    	}
	    		}
				holder.heart.setText(pic.getParameter("countevaluate", position));
		}catch(OutOfMemoryError e){
				// On running out of memory the whole image cache is dropped before collection is
				// requested, so later cells must download their images again.
				ImageCache.clearCache();
				System.gc();
				System.runFinalization();
				System.gc();
	}
				return v;
	}

	public void update(){

    	pic = pv.PublicKawaii(); 
    	
    }

	public static int getID(int position){

    	return Integer.parseInt(pic.getParameter("id",position));

	}

	public static void addList(int position){

		// An empty grid has no last item to page from.
		if(pic.getParameters().size()==0){
			return;
		}

		// Paging goes from the id of the last cell: 20 cells whose last id is 105 request the
		// entries before 105.
		int next = Integer.parseInt(pic.getParameter("id",pic.getParameters().size()-1));

		// PublicKawaii appends to pic itself, so the cells are compared with their text from before.
		String shown = pic.getParameters().toString();
    	ParameterData par2 = pv.PublicKawaii(next,"prev",pic);
		   
		   // Unchanged text means the page added nothing, so the grid stops asking for more.
		   if(shown.equals(par2.getParameters().toString())){	   
			   PublicGrid.scroll=false;
	   		}
		   
	    	// The result is kept whether or not it changed.
	    	pic = par2;
	}

}
