/*
 * Shows the public pictures as a feed whose rows give the image, the poster's icon and name, the
 * date, and the comment and evaluation counts. The feed is held in a static field that the static
 * getId and addList share; the constructor and update replace it, and addList extends it. Each
 * bind sets images from ImageCache or starts a download, fills the text from the same row index,
 * and attaches click handlers that open the picture's detail or the poster's profile. Activities
 * are started from the application context, which is why each intent carries
 * FLAG_ACTIVITY_NEW_TASK.
 */
package net.privolix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.concurrent.RejectedExecutionException;

import net.privolix.api.ApiCalling;
import net.privolix.api.ParameterData;
import net.privolix.api.PicturePost;
import net.privolix.api.PictureView;
import net.privolix.sample1_3.KawaiiDetail;
import net.privolix.sample1_3.MyProfile;
import net.privolix.sample1_3.PublicList;
import net.privolix.sample1_3.R;
import net.privolix.sample1_3.Userprofile;

public class PublicListAdapter extends BaseAdapter {


	Context context;
	public int size = 4;
	LayoutInflater mInflater;

	TextView unm;

	TextView date;
	TextView comentview;

	TextView coment_count_view;
	TextView kawaii_count_view;

	ImageView imageView;
	ImageView icon;
	
	ViewHolder holder;
	
    public static ParameterData par;
	static PictureView pv;

	ImageTaskProgress task;
	ImageTask task2;


	RelativeLayout change;

	DateFormat df = new DateFormat();

	PicturePost pp = new PicturePost();
	PublicList activity;
	/**
	 * Compared with each row's uid to choose which profile screen a click on the user area opens.
	 */
	int myID;

    public PublicListAdapter(Context c,int myid) {


    	pv = new PictureView();

    	par = pv.PublicKawaii(); 
    	myID = myid;
        context = c.getApplicationContext();

        mInflater = (LayoutInflater) c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }
    public void update(){
    	par = pv.PublicKawaii(); 
    }
	@Override
    public int getCount(){
		int count_list;
		if(par==null){
			count_list = 0;
		}else{
			count_list = par.getParameters().size();
		}
	     return count_list;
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		View v = convertView;

		try{

		// New rows get a holder, so recycled rows skip the view lookups.
		if (v == null) {
			v = mInflater.inflate(R.layout.public_list, null);

			change = (RelativeLayout)v.findViewById(R.id.user_change);
			imageView = (ImageView) v.findViewById(R.id.public_list_image);
			icon = (ImageView) v.findViewById(R.id.public_list_icon);

			unm = (TextView)v.findViewById(R.id.public_list_username);
          
			coment_count_view = (TextView)v.findViewById(R.id.listview_coment_count);
			kawaii_count_view = (TextView)v.findViewById(R.id.listview_kawaii_count);
			date = (TextView)v.findViewById(R.id.public_list_date);

			  holder = new ViewHolder();
			  holder.imageView = imageView;
			  holder.icon = icon;
			  holder.unm = unm;
			  holder.coment_count_view = coment_count_view;
			  holder.kawaii_count_view = kawaii_count_view;
			  holder.date = date;
			  holder.change = change;
			  v.setTag(holder);
			  
		} else {
			holder = (ViewHolder) v.getTag();
		}


		
			// The image tag is set before the cache lookup and the task, because ImageTaskProgress
			// keys its later check on it.
			holder.imageView.setTag(ApiCalling.getDomain()+par
					.getParameter("imagename", position));

			holder.imageView.setImageResource(R.drawable.download_back);

			Bitmap bitmap =  ImageCache.getBitmap(holder.imageView.getTag().toString());

			if(bitmap!=null){
				holder.imageView.setImageBitmap(bitmap);
			}else if(bitmap==null){
				task = new ImageTaskProgress(holder.imageView,context);
				task.execute(ApiCalling.getDomain()+par.getParameter("imagename", position));

			}

			// Icons are keyed by their path alone, while images are prefixed with the API domain.
			holder.icon.setTag(par.getParameter("iconpath", position));
			holder.icon.setImageResource(R.drawable.icon);

			Bitmap bitmap_icon =  ImageCache.getBitmap(holder.icon.getTag().toString());

			if(bitmap_icon!=null){
				holder.icon.setImageBitmap(bitmap_icon);
			}else if(bitmap_icon==null){
				
				// Only the icon task is guarded against the executor rejecting it; in that case
				// the row keeps the default icon until it is bound again.
				try{
					task2 = new ImageTask(holder.icon,context,2);
				    task2.execute(par.getParameter("iconpath", position));
					}catch(RejectedExecutionException e){

					}

			}

			holder.date.setText(df._string2date(par
					.getParameter("created", position)));

			holder.unm.setText(par.getParameter("username", position));

			holder.coment_count_view.setText(par.getParameter("countcomment", position));
			holder.kawaii_count_view.setText(par.getParameter("countevaluate", position));

			// Listeners are replaced on each bind, so a recycled row opens the item it now shows;
			// par is read at click time, so an update in between resolves position against the new
			// list.
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					System.gc();
					System.runFinalization();
					System.gc();

					Intent intent = new Intent(context, KawaiiDetail.class);
					// The extra named position carries the picture's id string, not its list
					// position.
					String pid = par.getParameter("id", position);

					intent.putExtra("position", pid);
					// Starting an activity from the application context rather than from an
					// activity requires this flag.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					context.startActivity(intent);

				}
			});

			holder.change.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The own-id check sends the user to MyProfile; any other uid opens
					// Userprofile with that uid, and a non-numeric uid throws
					// NumberFormatException.
					int uid = Integer.parseInt(par.getParameter("uid", position));

					if(uid==myID){
						Intent intent = new Intent(context, MyProfile.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}else{
						Intent intent2 = new Intent(context,
								Userprofile.class);
						intent2.putExtra("id", Integer.parseInt(par.getParameter("uid", position)));
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent2);

					}

				}
			});


		getCount();

	}catch(OutOfMemoryError e){
		// On running out of memory the cache is dropped and collection is requested, and the row
		// is returned as far as it was filled.
		ImageCache.clearCache();
		System.gc();
		System.runFinalization();
		System.gc();
	}

		return v;
	}

	/**
	 * Holds a row's child views; getView fills the image, icon, name, date, both counts and the
	 * user area.
	 */
	static class ViewHolder {

		ImageView imageView;
		ImageView icon;

		TextView unm;
		TextView heart;

		TextView date;
		TextView comentview;
		TextView coment_count_view;
		TextView kawaii_count_view;


		ProgressBar bar;

		RelativeLayout change;
	}

	public static String getId(int position){

    	return par.getParameter("id",position);

	}
	/**
	 * Does nothing until a first page with rows has loaded.
	 */
	public static void addList(int position){
		if(par!=null && par.getParameters().size()>0){

		// Paging starts from the last row's id and asks for older entries: a last id of 105
		// requests the entries before 105.
		int next = Integer.parseInt(par.getParameter("id",par.getParameters().size()-1));

		// PublicKawaii appends to par itself, so the rows are compared with their text from before.
		String shown = par.getParameters().toString();
    	ParameterData par2 = pv.PublicKawaii(next,"prev",par);

			   
			   // Unchanged text means no older rows came back, so PublicList stops asking; only a
			   // changed result replaces par.
			   if(shown.equals(par2.getParameters().toString())){	   
				   PublicList.scroll=false;
			   
		   		}else{
			   
		    	par = par2;
			
		   		}

		}

	}

}
