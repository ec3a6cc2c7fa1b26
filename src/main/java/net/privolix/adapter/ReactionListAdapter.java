/*
 * Lists the reactions for one item as scrollable rows. The constructor fetches the rows once
 * through PictureView.ReactionList with the given id, and getView binds each row's picture, poster
 * icon, date, name and two counts from pic by position. Pictures and icons come from ImageCache
 * when present; otherwise a background task is started for that view to load them. Tapping the
 * picture opens KawaiiDetail, and tapping the user area opens either the own profile or another
 * user's. Row views are recycled through a PublicListAdapter.ViewHolder kept as the view's tag.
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

public class ReactionListAdapter extends BaseAdapter {

	/**
	 * This adapter's own rows; another adapter loads its own.
	 */
	public ParameterData pic;
	ImageView icon;
	ImageView imageView;
	TextView date;
	TextView unm;
	RelativeLayout change;
	/**
	 * Static, so each new adapter replaces the one instance shared by all adapters of this class.
	 */
	static PictureView pv;
	Context context;
	public int size = 4;
	PicturePost pp;
	/**
	 * Read once from ApiCalling.getUid when the adapter is built, then compared with each row's
	 * "uid" to choose which profile screen a tap opens.
	 */
	int myID;
	TextView comentview;
	TextView coment_count_view;
	TextView kawaii_count_view;
	ImageTaskProgress task;
	PublicList activity;
	PublicListAdapter.ViewHolder holder;
	LayoutInflater mInflater;
	DateFormat df;
     ImageTask task2;
	public ReactionListAdapter(Context context, int id) {
		this.context = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		df = new DateFormat();
		pv = new PictureView();
		pic = pv.ReactionList(id);
      myID=ApiCalling.getUid();
	}

	@Override
	public int getCount() {
		// When the fetch leaves pic null, the list shows zero rows, so getView is not asked for
		// any position.
		return pic == null ? 0 : pic.getParameters().size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are not exposed as items; row data is read by position from pic instead, so this
		// returns null for every position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {

		try {
			// A fresh row is inflated and its views are looked up once. A recycled row reuses the
			// holder kept in its tag, so findViewById runs only for new views.
			if (v == null) {
				v = mInflater.inflate(R.layout.public_list, null);

				imageView = (ImageView) v.findViewById(R.id.public_list_image);
				icon = (ImageView) v.findViewById(R.id.public_list_icon);
				unm = (TextView) v.findViewById(R.id.public_list_username);
				coment_count_view = (TextView) v.findViewById(R.id.listview_coment_count);
				kawaii_count_view = (TextView) v.findViewById(R.id.listview_kawaii_count);
				date = (TextView) v.findViewById(R.id.public_list_date);
				change = (RelativeLayout) v.findViewById(R.id.user_change);
				holder = new PublicListAdapter.ViewHolder();
				holder.imageView = imageView;
				holder.icon = icon;
				holder.unm = unm;
				holder.coment_count_view = coment_count_view;
				holder.kawaii_count_view = kawaii_count_view;
				holder.date = date;
				holder.change = change;

				v.setTag(holder);
			} else {
				holder = (PublicListAdapter.ViewHolder) v.getTag();
			}

			// The tag holds the full picture URL, which is the domain plus the row's "imagename",
			// and it is the key for the cache lookup below. The placeholder is set first so a
			// recycled row does not keep showing the previous row's picture while this one loads.
			holder.imageView.setTag(ApiCalling.getDomain() + pic.getParameter("imagename", position));
			holder.imageView.setImageResource(R.drawable.download_back);
			Bitmap bitmap = ImageCache.getBitmap(holder.imageView.getTag().toString());

			if (bitmap != null) {
				holder.imageView.setImageBitmap(bitmap);
			} else if (bitmap == null) {

				// On a cache miss, a new ImageTaskProgress is bound to this view and started with
				// the same URL that keyed the lookup.
				task = new ImageTaskProgress(holder.imageView,context);
				task.execute(new String[]{ApiCalling.getDomain() + pic.getParameter("imagename", position)});
			}

			// The icon key is the raw "iconpath" value with no domain prepended, unlike the
			// picture URL above.
			holder.icon.setTag(pic.getParameter("iconpath", position));
			holder.icon.setImageResource(R.drawable.icon);
			Bitmap bitmap_icon = ImageCache.getBitmap(holder.icon.getTag().toString());
	
			if (bitmap_icon != null) {
				holder.icon.setImageBitmap(bitmap_icon);
			} else if (bitmap_icon == null) {
				// If scheduling the task throws RejectedExecutionException, the default icon is
				// set again and the rest of the row still binds.
				try {
				task2 = new ImageTask(holder.icon,context,2);
				task2.execute(new String[]{pic.getParameter("iconpath", position)});
				} catch (RejectedExecutionException e) {
					holder.icon.setImageResource(R.drawable.icon);
				}
			}

			// The "created" value passes through DateFormat._string2date before display, while
			// both counts are shown as the raw strings from pic.
			holder.date.setText(DateFormat._string2date(pic.getParameter("created", position)));
			holder.unm.setText(pic.getParameter("username", position));
			holder.coment_count_view.setText(pic.getParameter("countcomment", position));
			holder.kawaii_count_view.setText(pic.getParameter("countevaluate", position));
			// Tapping the picture opens KawaiiDetail with the row's "id" string under the extra
			// name "position". The captured position is looked up in pic at tap time, and
			// FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					System.gc();// イメージビューモリを完全に破棄するためのメソット
					System.runFinalization();// すでに破棄が始っているが終了していないオブジェクトを終了させるためのメソット
					System.gc();

					Intent intent = new Intent(context, KawaiiDetail.class);
					String pid = pic.getParameter("id", position);
					intent.putExtra("position", pid);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
			
			holder.change.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
               
					// For example, with myID 12, a row uid of "12" opens MyProfile with no extras,
					// while "30" opens Userprofile with extra "id" = 30. A non-numeric uid throws
					// NumberFormatException on the tap.
					int uid = Integer.parseInt(pic.getParameter("uid", position));
					if (uid == myID) {
						Intent intent = new Intent(context, MyProfile.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					} else {
						Intent intent = new Intent(context, Userprofile.class);
						intent.putExtra("id", Integer.parseInt(pic.getParameter("uid", position)));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}
			});


			getCount();
		} catch (OutOfMemoryError e) {
			// If memory runs out anywhere while binding, the image cache is cleared and collection
			// is requested. The row is then returned bound only as far as it got.
			ImageCache.clearCache();
			System.gc();// イメージビューモリを完全に破棄するためのメソット
			System.runFinalization();// すでに破棄が始っているが終了していないオブジェクトを終了させるためのメソット
			System.gc();
		}

		return v;
	}

}
