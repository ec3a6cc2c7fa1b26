/*
 * Lists the users returned by one PictureView.searchAPI call, made in the constructor with fixed
 * arguments. Each row shows a name, an icon and a follow button. Follow state is copied into
 * isfollow at construction; a button tap sends follow or unfollow through PicturePost for the
 * row's "id", flips the flag and redraws. Icons load from ImageCache, or else from an ImageTask
 * started for that view.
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

public class SearchKawaiipicAdapter extends BaseAdapter{
	Context context;
	ParameterData pic;
	public LayoutInflater mInflater;
	private PictureView pv;
	private PicturePost pp;
	public ImageView Cancel;
	public ImageView icon;
	private ImageTask task;
	private TextView unm;
	private ImageView follow;

	boolean[] isfollow;
	
	ViewHolder_User holder;

	public SearchKawaiipicAdapter(Context context) {
		this.context = context.getApplicationContext();
		// The inflater comes from the passed context, while the stored context is the application
		// one used for icon tasks.
		mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		pv = new PictureView();
		pp = new PicturePost();
		pic = pv.searchAPI(0, "", "",null);
		if (pic != null) {
			isfollow = new boolean[pic.getParameters().size()];
			for(int i=0;i<pic.getParameters().size();i++){
				// Boolean.valueOf yields true only for "true" in any case; "1" or a missing value
				// become false.
				isfollow[i]=Boolean.valueOf(pic.getParameter("isfollow", i));
			}
		}
	}

	public int getCount() {
		return pic ==null?0:pic.getParameters().size();
		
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
			holder=new ViewHolder_User();
			holder.followButton=follow;
			holder.icon=icon;
			holder.user_name=unm;
			v.setTag(holder);
		}else{
			holder=(ViewHolder_User)v.getTag();
		}
		
		// テキスト格納
		holder.user_name.setText(pic.getParameter("username", position));

		
		// The icon's tag carries its "iconpath" and doubles as the cache key; a miss starts an
		// ImageTask on the same path.
		holder.icon.setTag(pic.getParameter("iconpath", position));
		Bitmap bitmap = ImageCache.getBitmap(holder.icon.getTag().toString());

		if (bitmap != null) {
			holder.icon.setImageBitmap(bitmap) ;
		} else {
			task = new ImageTask(holder.icon, context,2);
			task.execute(new String[] { pic.getParameter("iconpath", position) });
		}
			
	

		// The local flag decides the button image, so the effect of a tap shows on the next
		// redraw.
		if(isfollow[position]){
			holder.followButton.setImageResource(R.drawable.btn_nowfollowing);
			}else if(isfollow[position]==false){
			holder.followButton.setImageResource(R.drawable.btn_follow_small);
			}

		holder.followButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The remote call comes first, then the flag flip, then notifyDataSetChanged, so
				// the redrawn row reads the updated flag. A non-numeric "id" throws before
				// anything changes.
				if(isfollow[position]){
					pp.friendRemove(Integer.parseInt(pic.getParameter("id", position)));
					isfollow[position]=false;
					notifyDataSetChanged();
					}else if(isfollow[position]==false){
						pp.friendFollow(Integer.parseInt(pic.getParameter("id", position)));
						isfollow[position]=true;
						notifyDataSetChanged();
					}
			}
		});
		return v;
	}
}
