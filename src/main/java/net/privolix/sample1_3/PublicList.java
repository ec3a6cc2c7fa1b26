/*
 * Shows PublicListAdapter's items in a ListView with a footer row, loads more rows when the end is
 * reached, and switches to PublicGrid through a hidden tab on the parent TabActivity. onCreate
 * shows a toast when there is no active network but still builds the list. It passes the uid
 * stored in the "auth" preferences, or 0 if absent, to the adapter. The static scroll flag gates
 * loading more, and update reloads the adapter and sets the flag again.
 */
package net.privolix.sample1_3;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.Toast;

import net.privolix.adapter.PublicListAdapter;
import net.privolix.api.ParameterData;
import net.privolix.api.PictureView;

public class PublicList extends Activity implements View.OnClickListener,
		android.widget.AbsListView.OnScrollListener {

	ConnectivityManager cm;

	private SharedPreferences sp;

	public ImageView public_list_image;
	public ListView listView;
	View mFooter;
	private ImageButton ViewChange;
	private ImageButton update;
	PublicListAdapter il_adapter;
	PictureView pv;
	ParameterData pd;
	/**
	 * Static, and gates loading more in onScroll. This class only ever sets it true.
	 */
	public static boolean scroll;
	public Context con;

	@Override
	public void onDestroy() {
		super.onDestroy();
		public_list_image = null;
		ViewChange = null;
		update = null;
		listView.setAdapter(null);
		il_adapter = null;
		pv = null;
		pd = null;

		// The adapter is detached and the fields are nulled before collecting, so the list's data
		// is no longer referenced from here.
		System.gc();
		System.runFinalization();
		System.gc();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		scroll = true;
		setContentView(R.layout.public_list_origin);

		// Networkに接続されているか確認
		cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Only a toast: the adapter and list are still created without a network.
		if (info == null) {
			Toast.makeText(this, "No Network!", Toast.LENGTH_LONG).show();
		}

		sp = getSharedPreferences("auth", android.content.Context.MODE_PRIVATE);
		int uid = sp.getInt("uid", 0);

		// ListViewの設定
		listView = (ListView) this.findViewById(R.id.public_listview);
		ViewChange = (ImageButton) findViewById(R.id.changegrid);
		ViewChange.setOnClickListener(this);
		update = (ImageButton) findViewById(R.id.update);
		update.setOnClickListener(this);

		il_adapter = new PublicListAdapter(getApplicationContext(), uid);
		// The footer is added before setAdapter, which older platform versions require for
		// footers.
		listView.addFooterView(getFooter());
		listView.setAdapter(il_adapter); // リストにデータ表示
		listView.setOnScrollListener(this);

	}

	public View getFooter() {
		LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// レイアウトXMLを読み込む
		return mInflater.inflate(
				R.layout.list_footer, null);
	}

	@Override
	public void onClick(View view) {
		// グリッド表示に切り替え

		if (view == ViewChange) {
			TabHost tabHost = ((TabActivity) this.getParent()).getTabHost();
			// A grid tab added before is selected again instead of adding another.
			tabHost.setCurrentTabByTag("tab6");
			// If no tab has this tag, the current tab does not change, so this return happens only
			// when the grid tab already exists.
			if ("tab6".equals(tabHost.getCurrentTabTag())) {
				return;
			}
			Intent intent = new Intent().setClass(this, PublicGrid.class);
			TabHost.TabSpec spec = tabHost.newTabSpec("tab6").setIndicator("tab6")
					.setContent(intent);
			// 新しくタブを追加
			tabHost.addTab(spec);
			// The first tap adds a hidden tab and selects it. For example, with 4 tabs
			// the new one is index 3.
			int i = tabHost.getTabWidget().getTabCount() - 1;
			tabHost.getTabWidget().getChildAt(i).setVisibility(View.GONE);
			tabHost.setCurrentTab(i);

		}

		if (view == update) {
			// The adapter reloads, then the visible rows are made to rebuild. scroll is set true
			// again so more rows can load.
			il_adapter.update();
			il_adapter.notifyDataSetChanged();
			listView.invalidateViews();
			scroll = true;

		}

	}

	// 末尾までスクロールしたら追加読み込み
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (scroll) {
			// totalItemCount counts the footer row too, so with 20 rows loaded addList receives 21
			// while il_adapter.getCount() is still 20.
			if (totalItemCount == firstVisibleItem + visibleItemCount) {

				int shown = il_adapter.getCount();
				PublicListAdapter.addList(totalItemCount);
				// The list keeps its old row count until it hears of the added rows.
				if (il_adapter.getCount() != shown) {
					il_adapter.notifyDataSetChanged();
				}
			}
		}

	}

	/**
	 * Scroll state is not tracked here, unlike the grid, which records flings in mBusy.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
