/*
 * Shows a friend's posts as a grid, fetched once through PictureView.FriendAccount(id), with an
 * image and a heart count per cell. The row count comes from the reply's size parameter. Images
 * come from ImageCache, keyed by domain plus imagename, or are loaded by ImageTaskProgress. The
 * reply is kept in a static field, so the static getId reads from whichever adapter was
 * constructed last.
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
import net.privolix.api.PicturePost;
import net.privolix.api.PictureView;
import net.privolix.sample1_3.R;

public class FriendKawaii extends BaseAdapter
{
	public LayoutInflater mInflater;
	
	public ImageView cache;
	public TextView heart;
	public ImageView imageview;
	public ViewHolder_FriendKawaii holder;
	public ImageTaskProgress task;
	PicturePost pp;
	int ID;

	/**
	 * Static, so it is shared by all instances and overwritten by each constructor.
	 */
	static ParameterData pic;
	PictureView pv;
	public Context context;
	public FriendKawaii(Context context,int id)
	{
		//画像の表示
		this.context = context.getApplicationContext(); 
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//WEB通信
		ID = id;
		pp = new PicturePost();
		pv = new PictureView();
		pic = pv.FriendAccount(id);
	
	}
	
	
	//pic.getParameter("size")が項目数
	@Override
	public int getCount() 
	{
		// A null reply gives 0 rows; otherwise the count is the parsed size parameter, not the
		// length of the parameter list.
		return pic == null ?  0 : Integer.parseInt(pic.getParameter("size"));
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
	public View getView(int position, View v, ViewGroup parent) 
	{	
		//画像データの取得
		if(v == null){
			v = mInflater.inflate(R.layout.public_view_grid,null);
			
			imageview		 = (ImageView)v.findViewById(R.id.public_view_grid_image);
			heart			 = (TextView)v.findViewById(R.id.public_view_grid_heart);
			
			holder = new ViewHolder_FriendKawaii(); 
			holder.heart = heart;
			holder.imageview = imageview;
			
			v.setTag(holder);
		}else{
			holder = (ViewHolder_FriendKawaii) v.getTag();
		}		
		//キャッシュ機能
		holder.imageview.setTag(ApiCalling.getDomain()+pic.getParameter("imagename", position));
		// The placeholder is set first so a recycled cell does not keep its previous image while
		// the new one loads.
		holder.imageview.setImageResource(R.drawable.loading_profile_03);
		Bitmap bitmap = ImageCache.getBitmap(holder.imageview.getTag().toString());
		if(bitmap != null)
		{
			holder.imageview.setImageBitmap(bitmap);
		}
		else if (bitmap == null)
		{
			//新規に画像部分を読み込む
			task = new ImageTaskProgress(holder.imageview, context);
			task.setSize(4);
			task.execute(ApiCalling.getDomain()+pic.getParameter("imagename", position));
		}
		//ハートの数
		holder.heart.setText(pic.getParameter("countevaluate", position));
		
		
		return v;
	}
	
	//投稿IDを返す
	public static String getId(int position)
	{
		return pic.getParameter("id", position);
	}
	

}
