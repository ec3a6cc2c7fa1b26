/*
 * Loads the follow list of account ID once in the constructor through PictureView.FollowList. It
 * keeps an isFollow array whose indexes line up with the rows of pic. getView fills recycled rows
 * through a ViewHolder_User tag and hides the toggle on the viewer's own row, whose id equals uid.
 * Each icon comes from ImageCache or is loaded by an ImageTask. The toggle calls PicturePost to
 * follow or unfollow, then flips the local flag and redraws. addList pages onward from the last
 * row's id and clears FollowList.Scroll when nothing new arrives.
 */
package net.privolix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import net.privolix.api.ParameterData;
import net.privolix.api.PicturePost;
import net.privolix.api.PictureView;
import net.privolix.sample1_3.FollowList;
import net.privolix.sample1_3.R;

/**
 * Lists the users that the account ID follows, with an icon, a name and a follow toggle. Each
 * adapter keeps its own data, read by addList and getID.
 */
public class FollowListAdapter extends BaseAdapter
{
	
	private LayoutInflater mInflater;
	private Context mContext;

	/**
	 * Scratch references overwritten on every getView call; per-row views live in the holder
	 * stored as the row's tag.
	 */
	private ViewHolder_User holder;
	private ImageView icon;
	private ImageView cache;
	private ImageView followButton;
	private TextView user_name;
	private PicturePost pp;
	
	/**
	 * Static, so every constructor reassigns the one instance shared by all adapters of this
	 * class.
	 */
	private static PictureView pv;

	
	private boolean[] isFollow;
	private ParameterData pic;
	private int result;
	private int uid;
	private ImageTask task;
	int id;
	
	public FollowListAdapter(Context context,int ID ,int uid)
	{
		//画像の表示
		mContext = context.getApplicationContext(); 
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//WEB通信
		id = ID;
		this.uid = uid;
		pp = new PicturePost();
		pv = new PictureView();
		pic = new ParameterData();
		pic = pv.FollowList(ID);
		
		// A null reply leaves isFollow null; getCount then returns 0, so no row is ever bound.
		if (pic == null)
		{
			result = 0;
		}
		else
		{
			result = pic.getParameters().size();
			
			isFollow = new boolean[result];
			for(int i=0; i<result; i++)
			{
				// Any isfollow value other than "true" or "false" keeps the array default, false.
				if("true".equals(pic.getParameter("isfollow", i)))
				{
					isFollow[i] = true;
				}
				else if("false".equals(pic.getParameter("isfollow", i)))
				{
					isFollow[i] = false;
				}
			}
			
		}
	
	}
	
	@Override
	public int getCount() 
	{		
		return result;
	}

	@Override
	public Object getItem(int position) 
	{		
		return null;
	}

	@Override
	public long getItemId(int position) 
	{		
		return 0;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) 
	{
		
		if(v == null)
		{
			v = mInflater.inflate(R.layout.followlist_element,null);
			
			icon 			= (ImageView)v.findViewById(R.id.follow_list_icon);
			followButton 	= (ImageView)v.findViewById(R.id.follow_list_button);
			user_name 		= (TextView)v.findViewById(R.id.follow_list_name);		
			cache		    = new ImageView(mContext);
			
			holder = new ViewHolder_User(); 
			holder.icon = icon;
			holder.followButton = followButton;
			holder.user_name = user_name;	
			holder.cache = cache;
			
			
			v.setTag(holder);
		}
		else
		{
			holder = (ViewHolder_User) v.getTag();
		}
		
		
		//ユーザーネーム
		holder.user_name.setText(pic.getParameter("username", position));
		
		// Compares the row's user id with the viewer's uid. INVISIBLE hides the button on the
		// viewer's own row but keeps its space, so names stay aligned.
		if(Integer.parseInt(pic.getParameter("id", position)) == uid)
		{
			holder.followButton.setVisibility(View.INVISIBLE);
		}
		else
		{
				// Rows are recycled, so visibility must be restored here in case this view last
				// showed the viewer's own row.
				holder.followButton.setVisibility(View.VISIBLE);

				//フォローボタン
				if(isFollow[position])
					holder.followButton.setImageResource(R.drawable.btn_nowfollowing);
				else if(!isFollow[position])
					holder.followButton.setImageResource(R.drawable.btn_follow_small);
				

				
				// The listener is replaced on each bind so it captures the current position. After
				// the PicturePost call it flips the flag, and notifyDataSetChanged rebinds the
				// rows to swap the button image.
				holder.followButton.setOnClickListener(
					new View.OnClickListener() 
					{ 										
						@Override
						public void onClick(View v) 
						{
							if(isFollow[position])
							{
								pp.friendRemove(Integer.parseInt(pic.getParameter("id", position)));
								isFollow[position] = false;
								notifyDataSetChanged();
							}
							else if(!isFollow[position])
							{
								pp.friendFollow(Integer.parseInt(pic.getParameter("id", position)));
								isFollow[position] = true;
								notifyDataSetChanged();
							}
						}				
					});
		}
		//プロフィール
		holder.icon.setTag(pic.getParameter("iconpath", position));
		// The tag is set before this lookup because ImageTask records it when constructed and
		// later applies the image only if the view still has that tag. This keeps a recycled row
		// from showing a stale icon.
		Bitmap bitmap = ImageCache.getBitmap(holder.icon.getTag().toString());
		if(bitmap != null)
		{
			holder.icon.setImageBitmap(bitmap);
		}
		else
		{
			//新規に画像部分を読み込む
			task = new ImageTask(holder.icon, mContext,2);
			task.execute(pic.getParameter("iconpath", position));
		}
		


		
		return v;
	}

	
	/*
	 * スクロール用メソッド
	 * 続きのユーザーリストを取得し、増えていなければスクロールを止める
	 */
	public void addList()
	{

		//ユーザーリストの取得
		if(pic != null && pic.getParameters().size() > 0)
		{
				// The id of the last row is the cursor for the next page.
				int next = Integer.parseInt(pic.getParameter("id", pic.getParameters().size()-1));
				
				ParameterData pic2 = pv.FollowList(id, next ,pic);
				// A failed request (null) leaves the list as it is.
				if(pic2 == null)
				{
					return;
				}
				Log.d("pic",String.valueOf(pic.getParameters().size()));
				Log.d("pic2",String.valueOf(pic2.getParameters().size()));
				
				// Equal sizes are treated as no new rows, which assumes the reply holds the whole
				// list so far. Scroll=false then stops further paging.
				if(pic.getParameters().size() == pic2.getParameters().size())
				{
					FollowList.Scroll = false;
				}
				else
				{
					pic = pic2;
					// copyOf keeps flags already toggled for existing rows and pads with false.
					// For example, growing from 20 to 35 rows keeps indexes 0–19 and parses 20–34
					// from the reply.
					isFollow = Arrays.copyOf(isFollow, pic.getParameters().size());
					for(int i=result; i<isFollow.length; i++)
					{
						isFollow[i] = "true".equals(pic.getParameter("isfollow", i));
					}
					result = isFollow.length;
					notifyDataSetChanged();
				}

		}

	}
	
	

	
public int getID(int position)
{
	// Parses the row's id as an int; a non-numeric id throws NumberFormatException.
	return Integer.parseInt(pic.getParameter("id", position));
}
	
}
