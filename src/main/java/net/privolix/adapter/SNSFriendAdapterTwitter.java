/*
 * Builds the same kind of friend list as the sibling adapter, but its rows come from
 * PictureView.FriendListFromSNS(1, 0, 0), called once in the constructor. Each row shows a name, a
 * cached or task-loaded icon and a follow button. The per-row isfollow flags drive the button
 * image, and tapping the button calls PicturePost, flips the flag and triggers a redraw.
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

import net.privolix.api.ParameterData;
import net.privolix.api.PicturePost;
import net.privolix.api.PictureView;
import net.privolix.sample1_3.R;

public class SNSFriendAdapterTwitter extends BaseAdapter {
	ParameterData pic;
	Context mContext;
	public LayoutInflater mInflater;
	PictureView pv;
	PicturePost pp;
	ImageView Cancel;
	ImageView icon;
	ImageTask task;
	TextView unm;
	ImageView follow;
	 /**
	  * Has the same length and order as the rows of pic. It is left null when pic is null, which
	  * getCount turns into an empty list.
	  */
	 boolean[] isfollow;
	
	public ViewHolder_User holder;

	public SNSFriendAdapterTwitter(Context context) {
		// The passed context is swapped for the application context, which then serves inflation
		// and icon loading.
		mContext = context.getApplicationContext();
		mInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		pv = new PictureView();
		pp = new PicturePost();
		pic =  pv.FriendListFromSNS(1, 0, 0);
		if (pic != null) {
			 isfollow = new boolean[pic.getParameters().size()];
			for (int i=0;i<pic.getParameters().size();i++){
				// Only "true", ignoring case, becomes true. Any other string, or a missing value,
				// counts as not followed.
				isfollow[i]=Boolean.valueOf(pic.getParameter("isfollow", i));
			}
		}
	}
	public int getCount() {
		return pic == null ? 0 : pic.getParameters().size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View v, ViewGroup parent) {

		if (v == null) {
			v = mInflater.inflate(R.layout.followlist_element, null);

			icon = (ImageView) v.findViewById(R.id.follow_list_icon);
			unm = (TextView) v.findViewById(R.id.follow_list_name);
			follow = (ImageView) v.findViewById(R.id.follow_list_button);
			holder = new ViewHolder_User();
			holder.icon = icon;
			holder.followButton = follow;
			holder.user_name = unm;
			
			v.setTag(holder);
		} else {
			holder = (ViewHolder_User) v.getTag();
		}

		holder.user_name.setText(pic.getParameter("username", position));

		// The "iconpath" tag is the ImageCache key; a miss starts an ImageTask for this icon view
		// with that same path.
		holder.icon.setTag(pic.getParameter("iconpath", position));
		Bitmap bitmap = ImageCache.getBitmap(holder.icon.getTag().toString());

		if (bitmap != null) {
			holder.icon.setImageBitmap(bitmap);
		} else {
			task = new ImageTask(holder.icon, mContext, 2);
			task.execute(new String[] { pic.getParameter("iconpath", position) });
		}
		// The button image is chosen from the local flag, so it shows the state after earlier taps
		// rather than the fetched value.
		if(isfollow[position]){
		holder.followButton.setImageResource(R.drawable.btn_nowfollowing);
		}else if(isfollow[position]==false){
		holder.followButton.setImageResource(R.drawable.btn_follow_small);
		}
		
		holder.followButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// For example, tapping an unfollowed row calls friendFollow with its numeric "id",
				// sets the flag to true and then notifies. getView then redraws that row with
				// btn_nowfollowing. A non-numeric "id" throws before the flag changes.
				if(isfollow[position]){
					pp.friendRemove(Integer.parseInt(pic.getParameter("id", position)));
					isfollow[position]=false;
					notifyDataSetChanged();
					}else if(isfollow[position]==false){
						pp.friendFollow(Integer.parseInt(pic.getParameter("id", position)));
						isfollow[position]=true;
						notifyDataSetChanged();
						}
			} });

		return v;
	}

	/**
	 * Reads this adapter's pic. A non-numeric id throws NumberFormatException.
	 */
	public int getID(int position) {
		return Integer.parseInt(pic.getParameter("id", position));
	}

}
