/*
 * Shows a list filled by BlackListAdapter in the followlist layout, with an empty-state view, and
 * a back button that closes the screen. The whole view is rebuilt in onStart, so a new adapter is
 * created each time the screen becomes visible. A tap opens Userprofile for the row's id from
 * BlackListAdapter.getID, and a long press opens MyProfile.
 */
package net.privolix.sample1_3;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import net.privolix.adapter.BlackListAdapter;

public class BlackList extends Activity implements AdapterView.OnItemLongClickListener,AdapterView.OnItemClickListener,View.OnClickListener {
	ListView listview;
	BlackListAdapter adapter;
	ImageButton back;
	int id;
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		listview.setAdapter(null);
		adapter = null;
		back.setOnClickListener(null);
	}
	@Override
	public void onStart(){
		super.onStart();
		setContentView(R.layout.followlist);
		back = (ImageButton)findViewById(R.id.back);
		back.setOnClickListener(this);
		listview = (ListView)findViewById(R.id.followlist);
		listview.setOnItemClickListener(this);
		listview.setOnItemLongClickListener(this);
		adapter = new BlackListAdapter(this);
		listview.setAdapter(adapter);
		View empty = findViewById(R.id.listview_empty);
		// setEmptyView switches between this view and the list based on the adapter's item count.
		empty.setVisibility(View.VISIBLE);
		listview.setEmptyView(empty);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent myintent = new Intent(getApplication(),Userprofile.class); 
		int ID = BlackListAdapter.getID(position);
		myintent.putExtra("id",ID);
		startActivity(myintent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Intent myintent = new Intent(getApplication(),MyProfile.class); 
		startActivity(myintent);		
		// Returns false, so the long press is reported as not consumed.
		return false;
	}
	@Override
	public void onClick(View view) {
		if(view == back){
			BlackList.this.finish();
		}
	}
}
