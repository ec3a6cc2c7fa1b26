/*
 * Backs a list of blocked users, with one row per entry of the block list fetched in the
 * constructor. Each row shows a user name, an icon taken from ImageCache or loaded by ImageTask,
 * and a button. The button asks for confirmation before calling friendUnBlock with that row's id.
 * The list is kept in a static field, so every adapter instance and the static getID read the most
 * recently loaded list.
 */
package net.privolix.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class BlackListAdapter extends BaseAdapter {
	private Context mContext;
	public LayoutInflater mInflater;//inflate用に必要

	/**
	 * Static, and replaced on each constructor call. getCount treats null as an empty list.
	 */
	static ParameterData pic;
	private PictureView pv;
	private ImageTask task;
	public ViewHolder_User holder;
	private ImageView icon;
	private TextView unm;
	private ImageView Cancel;
	private PicturePost pp;
	private String Noblock;

	// コンストラクタ
	public BlackListAdapter(Context context) {
		mContext=context.getApplicationContext();
		mInflater=(LayoutInflater)mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);

		pv=new PictureView();
		// Fetched once here, so getCount and getView show whatever this call returned until a new
		// adapter is built.
		pic=pv.BlockList();

		Noblock=mContext.getString(R.string.noblock);
	}
	@Override
	public int getCount() {
		return pic == null ? 0 : pic.getParameters().size();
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
	public View getView(final int position, View v, final ViewGroup parent) {

		// Rows are recycled. A row is inflated only when none is passed in, and its views are kept
		// in a ViewHolder tag so that reused rows skip the findViewById lookups.
		if(v==null){
			v=mInflater.inflate(R.layout.blacklist, null);
			icon= (ImageView) v.findViewById(R.id.follow_list_icon);
			unm = (TextView)v.findViewById(R.id.follow_list_name);
			Cancel = (ImageView)v.findViewById(R.id.follow_list_button);

			holder = new ViewHolder_User();

			holder.icon = icon;
			holder.followButton = Cancel;
			holder.user_name = unm;
			v.setTag(holder);
		} else {
			holder = (ViewHolder_User)v.getTag();
		}

		holder.user_name.setText(pic.getParameter("username", position));
		
		// The icon path is stored as the view's tag and used as the cache key. On a cache miss,
		// ImageTask loads the icon for this view.
		holder.icon.setTag(pic.getParameter("iconpath", position));
		Bitmap bitmap = ImageCache.getBitmap(holder.icon.getTag().toString());

		if(bitmap != null){
			holder.icon.setImageBitmap(bitmap);
		} else {
			task = new ImageTask(holder.icon, mContext, 2);
			task.execute(pic.getParameter("iconpath", position));
		}
		
		holder.followButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog needs the list's Activity context; the application context has no window.
				new AlertDialog.Builder(parent.getContext())
						.setIcon(R.drawable.icon)
						.setMessage(Noblock)
						.setPositiveButton(
								"Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										pp = new PicturePost();
										// The position is captured when the row is bound. parseInt
										// throws NumberFormatException if the stored id is not a
										// decimal integer.
										pp.friendUnBlock(Integer
												.parseInt(pic.getParameter("id", position)));
									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										dialog.cancel();
									}
								}).show();
			}
		});
		return v;
	}
	/**
	 * Reads the static list, so an adapter must have been constructed first. While pic is still
	 * null this throws NullPointerException.
	 */
	public static int getID(int position){
		return Integer.parseInt(pic.getParameter("id", position));
	}
}
