/*
 * Backs a list view of activity entries with three row layouts, chosen per entry by
 * ActivityData.type(): types 3 and 4 show a feed row, type 1 a public-list row, and type 2 a row
 * of up to ten user icons. The constructor loads the entries into the static activityList, which
 * getCount, getView, every click listener and getActivityList all read. For each image, getView
 * puts the URL in the view's tag and may show a placeholder. It then sets the bitmap that
 * ImageCache holds under that URL, or starts an ImageTask or ImageTaskProgress to load it. Clicks
 * open KawaiiDetail for a post, or MyProfile or Userprofile for a user.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.privolix.api.ActivityData;
import net.privolix.api.ApiCalling;
import net.privolix.api.PictureView;
import net.privolix.sample1_3.KawaiiDetail;
import net.privolix.sample1_3.MyProfile;
import net.privolix.sample1_3.PublicList;
import net.privolix.sample1_3.R;
import net.privolix.sample1_3.Userprofile;

public class CollectionAdapter extends BaseAdapter {

	private Context context;
	ImageTaskProgress imagetask;
	private ImageTask task2;

	RelativeLayout change;

	/**
	 * Resource ids of the ten icon slots in collection_activity, in slot order; index 0 is the
	 * target's slot and indexes 1 to 9 take sameinfo entries.
	 */
	final int[] iconIds={R.id.icon_1,R.id.icon_2,R.id.icon_3,R.id.icon_4,
			R.id.icon_5,R.id.icon_6,R.id.icon_7,R.id.icon_8,
			R.id.icon_9,R.id.icon_10};
	/**
	 * Filled only when a collection_activity row is inflated, then used by the type 2 binding that
	 * follows in getView.
	 */
	private ImageView[] iconlist;
	public ImageView imageView;
	public ImageView feed_icon;
	public ImageView feed_icon_user;
	public TextView comentview;
	public TextView unm;
	public ImageView icon;
	public TextView	feed_coment;
	public TextView	feed_detail;
	public TextView	feed_text;
	public ImageView feed_img;
	public TextView coment_count_view;
	public TextView kawaii_count_view;
	private TextView date;
	private TextView feed_comment;
	public TextView feed_countK;
	public TextView feed_countC;

	public ImageView activity_icon1;
	public ImageView activity_icon2;
	public ImageView activity_icon3;
	public ImageView activity_icon4;
	public ImageView activity_icon5;
	public ImageView activity_icon6;
	public ImageView activity_icon7;
	public ImageView activity_icon8;
	public ImageView activity_icon9;
	public ImageView activity_icon10;
	public ImageView activity_icon_user;
	public ImageView friend_icon;
	public TextView friends_text;
	public TextView activity_friends;
	public TextView activity_text;
	public ImageView feed_image;
	public ActivityData pic=null;
	int counter = 0;




	/**
	 * Static, so getActivityList() returns the list of the most recently constructed adapter. Each new
	 * adapter replaces it for every caller.
	 */
	static List<ActivityData> activityList;
	private PictureView pictureView = new PictureView();
    static class ViewHolder {
        TextView title;
        ImageView imageView;
        ImageView icon;
        TextView unm;
        TextView coment_count_view;
		TextView kawaii_count_view;
		TextView comentview;

    }

    static class ViewHolder2 {

    }

    private LayoutInflater mInflater;
    public ViewHolder holder;

    public PublicList activity;
    /**
     * Keeps the application context rather than the one passed in, so starting activities from it
     * needs FLAG_ACTIVITY_NEW_TASK, which every click listener below sets.
     */
    public CollectionAdapter(Context context){
    	activityList =pictureView.Activity();
    	this.context = context.getApplicationContext();		
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {
    	int count = 0;
    	// activityList is null until a constructor runs, or if Activity() returned null; the
    	// caught exception turns that into a count of 0, so the list shows no rows.
    	try{
    		count = activityList.size();
    	}catch(NullPointerException e){};
		return count;
	}

	/**
	 * Entries are not exposed through getItem or getItemId; getActivityList() gives the backing
	 * list instead.
	 */
	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}



	/**
	 * The layout follows the entry's type; for any type other than 1 to 4, v is returned as passed
	 * in, which may be null.
	 */
	@Override
	public View getView(final int position, View v, ViewGroup parent) {



		// Only OutOfMemoryError is caught; other exceptions, such as one from a position outside
		// the list, propagate to the caller.
		try {
		if(activityList.get(position).type() == 3 || activityList.get(position).type() == 4){
	        // A new collection_feed row is inflated when v is null or its id differs from the
	        // layout's resource id; the views found are stored in adapter fields, and the rest of
	        // this branch writes to those fields.
	        if(v==null || v.getId() != R.layout.collection_feed){

	               v = mInflater.inflate(R.layout.collection_feed, null,false);

	               feed_icon=(ImageView)v.findViewById(R.id.collection_feed_icon);
	               feed_icon_user=(ImageView)v.findViewById(R.id.collection_feed_icon_user);
	               feed_detail=(TextView)v.findViewById(R.id.collection_feed_text);
	               feed_comment = (TextView)v.findViewById(R.id.collection_comment_feed);
	               feed_image=(ImageView)v.findViewById(R.id.collection_feed_image);
	               feed_countK=(TextView)v.findViewById(R.id.collection_feed_kawaii_count);
	               feed_countC=(TextView)v.findViewById(R.id.collection_feed_coment_count);
	        }

	        // The post image URL is the API domain plus the target's image name; the tag holds
	        // that URL, and the cache lookup below uses the tag as its key.
	        final String imageurl = ApiCalling.getDomain()+activityList.get(position).targetinfo().imagename();
	        feed_image.setTag(imageurl);
	        // Placeholder that stays until a cached or loaded bitmap replaces it.
	        feed_image.setImageResource(R.drawable.download_back);

			Bitmap bitmap ;
			bitmap = ImageCache.getBitmap(feed_image.getTag().toString());
	        if (bitmap != null) {
	        	feed_image.setImageBitmap(bitmap);
	        }else if (bitmap == null){
           	 // On a cache miss, a task loads the URL into this same view in the background.
           	 task2 = new ImageTask(feed_image,context,6);
	        	task2.execute(imageurl);
	        }
	        feed_image.setOnClickListener(new View.OnClickListener() {
	        	@Override
	        	public void onClick(View v) {
				      Intent intent = new Intent(context,KawaiiDetail.class);
		              // The extra named position carries the target post's id as a string, not the
		              // list position.
		              intent.putExtra("position",String.valueOf(activityList.get(position).targetinfo().id()));
		              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		              context.startActivity(intent);
	        	}
	        });

	        // The small icon beside the post is the target user's, while feed_icon below shows the
	        // actor's.
	        final String iconurl = activityList.get(position).targetinfo().iconpath();
	       		feed_icon_user.setTag(iconurl);
	       		feed_icon_user.setImageResource(R.drawable.icon);

	       		Bitmap bitmap1;
	       		 bitmap1 = ImageCache.getBitmap(feed_icon_user.getTag().toString());
	            if (bitmap1 != null) {
	            	feed_icon_user.setImageBitmap(bitmap1);
	            }else if (bitmap1 == null){
	               	 task2 = new ImageTask(feed_icon_user,context,2);
	                	task2.execute(iconurl);
	       		 }

	       		final String iconURL = activityList.get(position).actorinfo().iconpath();
	       		feed_icon.setTag(iconURL);
	       		feed_icon.setImageResource(R.drawable.icon);

	       		Bitmap bitmap2;
	       		 bitmap2 = ImageCache.getBitmap(feed_icon.getTag().toString());
	            if (bitmap2 != null) {
	            	feed_icon.setImageBitmap(bitmap2);
	            }else if (bitmap2 == null){
		       		task2 = new ImageTask(feed_icon,context,2);
		            	task2.execute(iconURL);
		       		 }

            		feed_icon.setOnClickListener(new View.OnClickListener() {
            			@Override
            			public void onClick(View v) {

            				// Read at click time, so the entry used is whatever sits at this
            				// position in the current static list.
            				int uid = activityList.get(position).actorinfo().id();
            				// The signed-in user's own id opens MyProfile with no extra; any other
            				// id opens Userprofile with that id as the int extra id.
            				if(uid == ApiCalling.getUid()){
        		    			Intent intent = new Intent(context,MyProfile.class);
        		    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        		    			context.startActivity(intent);
        		    		} else {
        		    		Intent intent = new Intent(context,Userprofile.class);
        		    		intent.putExtra("id" , activityList.get(position).actorinfo().id());
            				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            				context.startActivity(intent);
        		    		}
            			}


            		});


   			    feed_comment.setText(activityList.get(position).targetinfo().comment());
   			    feed_countK.setText(String.valueOf(activityList.get(position).targetinfo().countevaluate()));
   			    feed_countC.setText(String.valueOf(activityList.get(position).targetinfo().countcomment()));

   			    String second;
   			    String first;
   		// Type 4 uses the comment phrases and type 3 the kawaii phrases; the sentence is actor
   		// name, first phrase, target name and second phrase, joined by spaces.
   		if(activityList.get(position).type() == 4){
 				first  = context.getResources().getString(R.string.comment_oosan);
 				second = context.getResources().getString(R.string.comment_post);
   			    }else{
   			    		 first  = context.getResources().getString(R.string.kawaii_oosan);
   			    		 second = context.getResources().getString(R.string.kawaii_post);

   			    }

   			    feed_detail.setText(activityList.get(position).actorinfo().username()+" "+first+" "+activityList.get(position).targetinfo().username()+" "+second);




				}

	else if(activityList.get(position).type() == 1){
	        // Same inflate rule as the feed branch, here for the public_list layout, including the
	        // date and counter views.
	        if(v==null || v.getId() != R.layout.public_list){
	               v = mInflater.inflate(R.layout.public_list, null);
	               imageView = (ImageView)v.findViewById(R.id.public_list_image);
	               date       = (TextView)v.findViewById(R.id.public_list_date);
	               icon         = (ImageView)v.findViewById(R.id.public_list_icon);
	               unm          = (TextView)v.findViewById(R.id.public_list_username);
	               coment_count_view   = (TextView)v.findViewById(R.id.listview_coment_count);
	               kawaii_count_view   = (TextView)v.findViewById(R.id.listview_kawaii_count);
	               change       = (RelativeLayout)v.findViewById(R.id.user_change);
	        }

	 final String  URL = ApiCalling.getDomain()+activityList.get(position).targetinfo().imagename();
	 imageView.setTag(URL);
 	 imageView.setImageResource(R.drawable.download_back);

			Bitmap bitmap ;
			 bitmap = ImageCache.getBitmap(imageView.getTag().toString());
	        if (bitmap != null) {
	   		 imageView.setImageBitmap(bitmap);
	        }else if (bitmap == null){
	        	// The main image in this row loads through ImageTaskProgress rather than
	        	// ImageTask.
	        	imagetask = new ImageTaskProgress(imageView,context);
	        	imagetask.execute(URL);
	        }
			 icon.setOnClickListener(new View.OnClickListener() {

		    		@Override
		    		public void onClick(View arg0) {

		    			int uid = activityList.get(position).actorinfo().id();
		    			if(uid == ApiCalling.getUid()){
		    			Intent intent = new Intent(context,MyProfile.class);
		    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    			context.startActivity(intent);
		    			} else {
		    		Intent intent = new Intent(context,Userprofile.class);
		    		intent.putExtra("id" , activityList.get(position).actorinfo().id());
		    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    		context.startActivity(intent);
		    			}
		    			}


		    		});

			 	imageView.setOnClickListener(new View.OnClickListener() {
			 		@Override
			 		public void onClick(View v) {
					      Intent intent = new Intent(context,KawaiiDetail.class);
			              intent.putExtra("position",String.valueOf(activityList.get(position).targetinfo().id()));
			              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			              context.startActivity(intent);
			 		}
	});

			 	final String iconurl = activityList.get(position).targetinfo().iconpath();
			 	icon.setTag(iconurl);
			 	icon.setImageResource(R.drawable.icon);

			 	Bitmap iconbitmap;
			 	iconbitmap = ImageCache.getBitmap(icon.getTag().toString());
	            if (iconbitmap != null) {
	            	icon.setImageBitmap(iconbitmap);
	            }else if (iconbitmap == null){
	            	task2 = new ImageTask(icon,context,2);
	               	task2.execute(iconurl);
	       		 }

		//listview username

			 	unm.setText(activityList.get(position).targetinfo().username());
		//listview coment count
			 	coment_count_view.setText(String.valueOf(activityList.get(position).targetinfo().countcomment()));
		//listview kawaii count
			 	kawaii_count_view.setText(String.valueOf(activityList.get(position).targetinfo().countevaluate()));

			 	 // Shows the target's created time as a relative age; DateFormat returns null if
			 	 // the string does not parse.
			 	 date.setText(DateFormat._string2date(activityList.get(position).targetinfo().created()));

	}

else if(activityList.get(position).type() == 2){
	

	// On inflation, the ten slot views are looked up through iconIds into iconlist, and the text
	// view and actor icon view into fields.
	if((v== null) || (v != null && v.getId() != R.layout.collection_activity)) {

		v = mInflater.inflate(R.layout.collection_activity, null, false);
		iconlist = new ImageView[10];
		activity_text= (TextView)v.findViewById(R.id.collection_feed_text);
		for(int i=0;i<10;i++){
			iconlist[i] = new ImageView(v.getContext());
			iconlist[i] = (ImageView)v.findViewById(iconIds[i]);
}
		friend_icon = (ImageView)v.findViewById(R.id.collection_feed_icon);

}

	// Every slot starts hidden; only slot 0 and slots 1 to counticon are made visible again below.
	for(int i=0;i<10;i++){
		iconlist[i].setVisibility(View.INVISIBLE);
}

	// Example: 12 other users give counticon 9, so the text reports 9 and slots 1 to 9 are filled;
	// 0 others selects the singular friend_ phrases.
	int counticon = activityList.get(position).sameinfo().size();
	// the first slot holds the target's icon, leaving 9 for the others
	if(counticon>9){
		counticon=9;
	}
	if(counticon>=0){
		if(counticon==0){
		String first = context.getString(R.string.friend_fast);
		String second = context.getString(R.string.friend_second);
		activity_text.setText(activityList.get(position).actorinfo().username()+" "+first+" "+activityList.get(position).targetinfo().username()+" "+second);
		}else{
		String first = context.getString(R.string.friends_fast);
		String second = context.getString(R.string.friends_second);
		String third = context.getString(R.string.friends_sard);
		// The count is appended directly between the second and third phrases, with no spaces
		// added.
		activity_text.setText(activityList.get(position).actorinfo().username()+" "+first+" "+activityList.get(position).targetinfo().username()+" "+second+counticon+third);
		}
	}

	iconlist[0].setVisibility(View.VISIBLE);
	// Slot 0 shows and links to the target user, not the actor.
	final String ICONURL = activityList.get(position).targetinfo().iconpath();
	iconlist[0].setTag(ICONURL);

		Bitmap ICONBITMAP;
		 ICONBITMAP = ImageCache.getBitmap(iconlist[0].getTag().toString());
      if (ICONBITMAP != null) {
    	  iconlist[0].setImageBitmap(ICONBITMAP);
      }else if (ICONBITMAP == null){
     	 task2 = new ImageTask(iconlist[0],context,2);
      	task2.execute(ICONURL);
    }
		 iconlist[0].setOnClickListener(new View.OnClickListener() {

			 @Override
	 		public void onClick(View v) {
			    	
			       		int uid = activityList.get(position).targetinfo().id();
			       	 	if(uid == ApiCalling.getUid()){
			       		Intent intent = new Intent(context,MyProfile.class);
			       		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			       		context.startActivity(intent);
       	} else {
			    	 Intent intent = new Intent(context,Userprofile.class);
			    		intent.putExtra("id",uid);
	    					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    					context.startActivity(intent);
       	}
				}
		});


	// Slot i+1 holds sameinfo entry i, so the loop never touches slot 0 and stops at slot 9,
	// because counticon is at most 9.
	for(int i=0;i<counticon;i++){
		iconlist[i+1].setVisibility(View.VISIBLE);
		final String ICONURL_ = activityList.get(position).sameinfo().get(i).iconpath();
		iconlist[i+1].setTag(ICONURL_);

	Bitmap ICONBITMAP_;
	 ICONBITMAP_ = ImageCache.getBitmap(iconlist[i+1].getTag().toString());
     if (ICONBITMAP_ != null) {
   	  iconlist[i+1].setImageBitmap(ICONBITMAP_);
     }else if (ICONBITMAP_ == null){
    	 task2 = new ImageTask(iconlist[i+1],context,2);
     	task2.execute(ICONURL_);
   }
	// The anonymous listener can only capture an effectively final local, so the loop index is
	// copied here.
	final int index = i;
	 iconlist[i+1].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int info = activityList.get(position).sameinfo().get(index).id();
		    	if(info == ApiCalling.getUid()){
		    		Intent intent = new Intent(context,MyProfile.class);
		    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    		context.startActivity(intent);
		    	}
		    	else{
		    	Intent intent = new Intent(context,Userprofile.class);
		    	intent.putExtra("id",info);
		    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	context.startActivity(intent);
		    	}
			}
	 });
}

// friend_icon shows and links to the actor, with the download_back placeholder in place of the
// icon drawable used elsewhere.
final String iconURL = activityList.get(position).actorinfo().iconpath();
friend_icon.setTag(iconURL);
	friend_icon.setImageResource(R.drawable.download_back);
			Bitmap iconBITMAP;
			iconBITMAP = ImageCache.getBitmap(friend_icon.getTag().toString());
   if (iconBITMAP != null) {
 	 friend_icon.setImageBitmap(iconBITMAP);
   }
   else if (iconBITMAP == null){
	     	 task2 = new ImageTask(friend_icon,context,2);
	      	task2.execute(iconURL);
 		 }
   friend_icon.setOnClickListener(new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			int uid = activityList.get(position).actorinfo().id();
			if(uid == ApiCalling.getUid()){
    		Intent intent = new Intent(context,MyProfile.class);
    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		context.startActivity(intent);
} else {
		    Intent intent = new Intent(context,Userprofile.class);
		    intent.putExtra("id",activityList.get(position).actorinfo().id());
		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
}
		}
	});
}

		} catch(OutOfMemoryError e) {
			// After an OutOfMemoryError the image cache is emptied and garbage collection is
			// requested; v is then returned as far as it was bound.
			ImageCache.clearCache();
			System.gc();
			System.runFinalization();
			System.gc();
		}
		return v;
	}




    /**
     * Exposes the same static list that the rows are built from.
     */
    public static List<ActivityData> getActivityList(){     	
    	return activityList;
    }

}
