/*
 * Shows the signed-in user's profile. Account fields from PictureView.MyAccount() fill the header
 * text views, the icon is fetched by ImageTask, and a MykawaiiView adapter fills the grid. The
 * activity itself is the listener for grid taps, long presses and header taps: a tap opens
 * KawaiiDetail for the item, a long press asks to delete it, and the count views open the follow,
 * follower and reaction lists. onDestroy detaches the adapter and listeners and drops the API
 * objects.
 */
package net.privolix.sample1_3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import net.privolix.adapter.ImageTask;
import net.privolix.adapter.MykawaiiView;
import net.privolix.api.ParameterData;
import net.privolix.api.PicturePost;
import net.privolix.api.PictureView;

public class MyProfile extends Activity  implements View.OnClickListener,
AdapterView.OnItemLongClickListener,AdapterView.OnItemClickListener {


	TextView profile_view, username_view, kawaii_view, received_view, followers_view, follows_view;
	MykawaiiView mkv;
	ImageView icon;
	ImageView follow;
	PictureView pv;
	PicturePost pp;
	ParameterData user, pic;
	String deleteMessage;
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	GridView mGrid;
	Button back;
	

    @Override
    public void onDestroy() {
        super.onDestroy();
        mGrid.setAdapter(null);

        username_view.setOnClickListener(null);
        kawaii_view.setOnClickListener(null);
        received_view.setOnClickListener(null);
        followers_view.setOnClickListener(null);
        follows_view.setOnClickListener(null);
        follow.setOnClickListener(null);
        mkv=null;

        pic =null;
        user = null;
        pp =null;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Asks the VM to collect garbage and run pending finalizers before the layout and grid are
		// built; the VM may treat these only as hints.
		System.gc();
		System.runFinalization();
		System.gc();

		setContentView(R.layout.profil);
		mGrid=(GridView)findViewById(R.id.myprofile_gridview);
		mkv=new MykawaiiView(getApplicationContext());
		mGrid.setAdapter(mkv);
		mGrid.setOnItemClickListener(this);
		mGrid.setOnItemLongClickListener(this);



		username_view=(TextView)findViewById(R.id.username);
		username_view.setOnClickListener(this);
		kawaii_view=(TextView)findViewById(R.id.kawaiibutton_myprofile);
		kawaii_view.setOnClickListener(this);
		received_view=(TextView)findViewById(R.id.Receivedbutton_myprofile);
		received_view.setOnClickListener(this);
		followers_view=(TextView)findViewById(R.id.followersbutton_myprofile);
		followers_view.setOnClickListener(this);
		follows_view=(TextView)findViewById(R.id.followingbutton_myprofile);
		follows_view.setOnClickListener(this);

		profile_view=(TextView)findViewById(R.id.profile_myprofile);
		icon=(ImageView)findViewById(R.id.icon_myprofile);


		follow = (ImageView)findViewById(R.id.profile_follow_button);
		follow.setVisibility(View.INVISIBLE);
		pp=new PicturePost();
		pv=new PictureView();
		user=pv.MyAccount();		
		pic=pv.MyKawaii();
		// A NullPointerException from any of these six lines, for example when user is null, sends
		// control to the catch, which fetches the account again and sets all six views anew.
		try{
		username_view.setText(user.getParameter("username"));
		kawaii_view.setText(user.getParameter("countreaction"));
		received_view.setText(user.getParameter("countkawaii"));
		followers_view.setText(String.valueOf(user.getParameter("followerscount")));
		follows_view.setText(String.valueOf(user.getParameter("followscount")));
		profile_view.setText(user.getParameter("profile"));
		}catch(NullPointerException e){
			// retry loading the account once
			pv=new PictureView();
			user=pv.MyAccount();
			// This second attempt has no guard, so a further failure ends onCreate with the
			// exception.
			username_view.setText(user.getParameter("username"));
			kawaii_view.setText(user.getParameter("countreaction"));
			received_view.setText(user.getParameter("countkawaii"));
			followers_view.setText(String.valueOf(user.getParameter("followerscount")));
			follows_view.setText(String.valueOf(user.getParameter("followscount")));
			profile_view.setText(user.getParameter("profile"));

		}
		back=(Button)findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);

		Bundle extras = getIntent().getExtras();
		boolean backBool = false;
		try{
		// With no extras, getExtras() returns null and the exception is caught, leaving backBool
		// false and the back button visible; a true "back" extra hides the button.
		backBool=extras.getBoolean("back");}catch (NullPointerException e) {

		}
		if(backBool){
		back.setVisibility(View.INVISIBLE);
		}
		back.setOnClickListener(this);

		ImageView block=(ImageView)findViewById(R.id.block);

		// Loaded once here and reused by every long-press dialog.
		deleteMessage=getApplicationContext().getResources().getString(R.string.delete_kawaii);
		block.setVisibility(View.INVISIBLE);
		// The icon is downloaded off the UI thread; a failed download leaves the icon as it is.
		icon.setTag(user.getParameter("iconpath"));
		new ImageTask(icon, this, 1).execute(user.getParameter("iconpath"));
}

	@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {
			new AlertDialog.Builder(this)
			.setIcon(R.drawable.icon)
			.setMessage(deleteMessage)
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// The grid position is turned into the item id through MykawaiiView's static
					// getId and parsed as an int, so a non-numeric id throws
					// NumberFormatException. After the delete, update() reloads the adapter and
					// the grid is redrawn.
					pp.KawaiiDelete(Integer.parseInt(MykawaiiView.getId(position)));
					mkv.update();
					mkv.notifyDataSetChanged();
					mGrid.invalidateViews();
				}
			})
			.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					dialog.cancel();

				}
			})
			.show();
			// Returning true consumes the long press, so no item click follows it.
			return true;
		}
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        System.gc();
        System.runFinalization();
        System.gc();
        Intent intent = new Intent(getApplication(), KawaiiDetail.class);
        // The "position" extra carries the item id string, not the grid position.
        String pid = MykawaiiView.getId(position);
        intent.putExtra("position",pid);
        startActivityForResult(intent, 0);
    }

	public void onClick(View view) {
		// Views are matched by reference. username_view and received_view are registered here too
		// but match no branch, so taps on them do nothing.
		if(view==back){
			finish();
		} else if(view==follows_view){

			Intent intent = new Intent(getApplication() , FollowList.class);
			
    		intent.putExtra("id",0);
			startActivityForResult(intent, 0);


          }else if(view==followers_view){
        	  
  			Intent intent = new Intent(getApplication() , FollowerList.class);
    		intent.putExtra("id",0);
  			startActivityForResult(intent, 0);


          }else if(view==kawaii_view){
        	  
      			Intent intent = new Intent(getApplication() , ReactionList.class);
        		intent.putExtra("id",0);
      			// Unlike the two lists above, the reaction list is started without requesting a
      			// result.
      			startActivity(intent);


              }
	}
}
