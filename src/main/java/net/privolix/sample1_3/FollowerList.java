/*
 * Shows the follower list of the user given by the "id" intent extra through FollowerListAdapter,
 * and rebuilds the layout, listeners and adapter each time onStart runs. Tapping a row opens
 * MyProfile when the row's id equals the stored uid, and Userprofile otherwise. The scroll
 * listener is registered, but both of its callbacks do nothing, so scrolling requests no further
 * rows.
 */
package net.privolix.sample1_3;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import net.privolix.adapter.FollowerListAdapter;

public class FollowerList extends Activity implements AdapterView.OnItemClickListener,
	View.OnClickListener,AbsListView.OnScrollListener{

	
	//フォロワーのリストビュー
	private ListView listview;
	//戻るボタン
	ImageButton back;
	
	//リスト追加用フラグ
	public static boolean Scroll;
   
	//フォロワーアダプター
	private FollowerListAdapter adapter;
	//端末のSharedPreferences
	private SharedPreferences sp;
	
	/**
	 * onStart does not set the field uid; a local variable of the same name holds the stored uid
	 * there.
	 */
	int id,uid;
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		back.setOnClickListener(null);
		// Removing the adapter from the list before dropping the reference stops the list from
		// holding it after destruction.
		listview.setAdapter(null);
		adapter = null;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		setContentView(R.layout.followlist);
		
		Scroll = true;
		id = getIntent().getIntExtra("id", 0);
		
		sp = getSharedPreferences("auth", MODE_PRIVATE);
		// Falls back to 0 when no login is stored; this local value is the one the adapter
		// receives.
		int uid = sp.getInt("uid", 0);
		
		
		listview = (ListView) findViewById(R.id.followlist);
		listview.setOnItemClickListener(this);
		listview.setScrollingCacheEnabled(false);
		listview.setOnScrollListener(this);
		
		back = (ImageButton)findViewById(R.id.back);
		back.setOnClickListener(this);
		
		
		
		adapter = new FollowerListAdapter(
				getApplicationContext(),id,uid
				);
		listview.setAdapter(adapter);
			
	}

	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		
		sp = getSharedPreferences("auth", MODE_PRIVATE);
		int uid = sp.getInt("uid", 0);
		int Id = adapter.getID(position);
		// The stored uid is read again on each tap; CLEAR_TOP closes the activities above an
		// existing Userprofile instead of stacking another one.
		if(Id == uid){
			Intent intent = new Intent(getApplication(), MyProfile.class);
			startActivityForResult(intent, 0);
		}else{
			Intent intent = new Intent(getApplication(), Userprofile.class);
			intent.putExtra("id", adapter.getID(position));
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	
	}
	public void onClick(View v) {
		if(v == back){
			finish();
		}
	}
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	

}
