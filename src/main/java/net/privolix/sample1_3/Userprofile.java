/*
 * Shows another user's profile, chosen by the integer "id" extra: a grid of that user's pictures,
 * counts, profile text, an icon, and follow and block controls. onStart inflates the layout, loads
 * the account through PictureView.FriendAccount and fills the views from named parameters. One
 * onClick handles the clicks by comparing the clicked view with the stored fields. Follow state is
 * kept locally in isFollow, alongside the PicturePost calls. onDestroy drops the references and
 * clears the click listeners.
 */
package net.privolix.sample1_3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import net.privolix.adapter.FriendKawaii;
import net.privolix.adapter.ImageTask;
import net.privolix.api.ParameterData;
import net.privolix.api.PicturePost;
import net.privolix.api.PictureView;

public class Userprofile extends Activity implements  View.OnClickListener,AdapterView.OnItemClickListener{

	int id;
	FriendKawaii mkv;

	TextView username_view;
	TextView kawaii_view;
	TextView received_view;
	TextView followers_view;
	TextView follows_view;
	TextView profile_view;
	ImageButton block;

	GridView mGrid;
	ImageView follow;
	ImageView icon;

	boolean isFollow; 
	
	Button back;

	PicturePost pp;
	PictureView pv;
	ParameterData user;

	/**
	 * Clears the adapter and the click listeners set in onStart; the view fields must already be
	 * assigned, so this depends on onStart having run.
	 */
	public void onDestroy(){
		super.onDestroy();
		user = null;
		mkv = null;
		mGrid.setAdapter(null);
		icon = null;
		pv = null;
		pp = null;
		username_view.setOnClickListener(null);;
		kawaii_view.setOnClickListener(null);
		received_view.setOnClickListener(null);
		followers_view.setOnClickListener(null);
		follows_view.setOnClickListener(null);
		follow.setOnClickListener(null);
		block.setOnClickListener(null);
		back.setOnClickListener(null);;
	}

	public void onStart(){
		super.onStart();

		// The layout is built here instead of in onCreate, so each return to the foreground
		// rebuilds the views and reloads the account.
		setContentView(R.layout.profil);

		// getExtras must be non-null; getInt returns 0 when "id" is absent.
		this.id = getIntent().getExtras().getInt("id");

		mGrid = (GridView)findViewById(R.id.myprofile_gridview);
		mkv = new FriendKawaii(getApplication(),id);
		mGrid.setAdapter(mkv);
		mGrid.setOnItemClickListener(this);

		username_view = (TextView)findViewById(R.id.username);
		username_view.setOnClickListener(this);
		kawaii_view = (TextView)findViewById(R.id.kawaiibutton_myprofile);
		kawaii_view.setOnClickListener(this);
		received_view = (TextView)findViewById(R.id.Receivedbutton_myprofile);
		received_view.setOnClickListener(this);
		followers_view= (TextView)findViewById(R.id.followersbutton_myprofile);
		followers_view.setOnClickListener(this);
		follows_view= (TextView)findViewById(R.id.followingbutton_myprofile);
		follows_view.setOnClickListener(this);
		profile_view = (TextView)findViewById(R.id.profile_myprofile);
		icon = (ImageView)findViewById(R.id.icon_myprofile);
		follow = (ImageView)findViewById(R.id.profile_follow_button);
		follow.setOnClickListener(this);
		pp = new PicturePost();
		pv = new PictureView();
		// All later text comes from this ParameterData, read by key, so it must be loaded before
		// the setText calls.
		user = pv.FriendAccount(id);

		username_view.setText(user.getParameter("friend_username"));
		kawaii_view.setText(user.getParameter("friend_countreaction"));
		received_view.setText(user.getParameter("friend_countkawaii"));
		followers_view.setText(String.valueOf(user.getParameter("friend_followerscount")));
		follows_view.setText(String.valueOf(user.getParameter("friend_followscount")));
		profile_view.setText(user.getParameter("friend_profile"));
		block = (ImageButton)findViewById(R.id.block);
		block.setVisibility(View.VISIBLE);
		block.setOnClickListener(this);
		
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);



		// Calling equals on the constant keeps a missing value from throwing, and such a value is
		// treated as not followed.
		if("true".equals(user.getParameter("friend_isfollow"))){
			isFollow = true;
			follow.setImageResource(R.drawable.btn_nowfollowing_big);
		}else{			
			isFollow = false;
			follow.setImageResource(R.drawable.btn_follow);
		}

		// The icon is downloaded off the UI thread; a failed download leaves the icon as it is.
		icon.setTag(user.getParameter("friend_iconpath"));
		new ImageTask(icon, this, 1).execute(user.getParameter("friend_iconpath"));

	}

	public void onItemClick(AdapterView<?>parent,View view,int position,long id){
		Intent intent = new Intent(getApplication(), KawaiiDetail.class);
		// The static FriendKawaii.getId maps the grid position to a picture id, which is sent
		// under the "position" extra.
		String pid = FriendKawaii.getId(position);
		intent.putExtra("position",pid);
		startActivityForResult(intent, 0);
	}

	public void onClick(View v){

		if(v == follow){
			// The image switches before the PicturePost call, and isFollow flips with it, so
			// successive taps alternate between remove and follow.
			if(isFollow){
				follow.setImageResource(R.drawable.btn_follow);
				pp.friendRemove(id);
				isFollow = false;
			}else if(isFollow == false){
				follow.setImageResource(R.drawable.btn_nowfollowing_big);
				pp.friendFollow(id);
				isFollow = true;
			}
		}

		if(v == back){
			finish();
		}else if(v == kawaii_view){
			// Reactions use the id from the intent extra.
			Intent intent = new Intent(getApplication(), ReactionList.class);
			intent.putExtra("id", id);
			startActivity(intent);
		}

		if(v == follows_view){
			Intent intent = new Intent(getApplication(), FollowList.class);
			// The follow lists get the id parsed from the "friend_id" parameter; parseInt throws
			// NumberFormatException if that value is missing or not numeric.
			intent.putExtra("id",Integer.parseInt(user.getParameter("friend_id")));
			startActivityForResult(intent, 0);
		}else if(v == followers_view){
			Intent intent = new Intent(getApplication(), FollowerList.class);
			intent.putExtra("id",Integer.parseInt(user.getParameter("friend_id")));
			startActivityForResult(intent, 0);
		}else if(v == block){

			// Blocking asks for confirmation first. Only Yes calls friendBlock, and the screen
			// stays open afterwards.
			new AlertDialog.Builder(Userprofile.this)
			.setIcon(R.drawable.icon)
			.setMessage(getResources().getString(R.string.block))
			.setPositiveButton("Yes",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which){
					pp.friendBlock(id);
				}
			})
			.setNegativeButton("No", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which){
					dialog.cancel();
				}
			}).show();
		}
	}
}
