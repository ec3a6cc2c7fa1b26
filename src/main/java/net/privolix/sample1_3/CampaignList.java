/*
 * Inflates the public list layout and finds its list and change-grid button, but attaches no
 * adapter or listeners. The scroll callbacks are empty, and this class never registers itself as a
 * scroll listener.
 */
package net.privolix.sample1_3;

import android.app.Activity;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;

public class CampaignList extends Activity implements AbsListView.OnScrollListener {

	private ListView listview;
	private ImageButton ViewChange;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_list_origin);
		listview = (ListView)findViewById(R.id.public_listview);
		ViewChange = (ImageButton)findViewById(R.id.changegrid);
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {}
}
