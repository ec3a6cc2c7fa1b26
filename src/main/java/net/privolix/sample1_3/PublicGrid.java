/*
 * Shows PublicGridAdapter's items in a grid, loads more as the user reaches the end, and opens a
 * detail screen for a tapped cell. The layout, adapter and listeners are rebuilt in onStart, so
 * each return to this screen begins with a new adapter. The list button switches to PublicList
 * through a hidden tab on the parent TabActivity. The static scroll flag gates loading more, and
 * mBusy records whether a fling is in progress.
 */
package net.privolix.sample1_3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TabHost;

import net.privolix.adapter.PublicGridAdapter;

public class PublicGrid extends Activity implements AdapterView.OnItemClickListener ,View.OnClickListener,android.widget.AbsListView.OnScrollListener{
	static final int REQUEST_OK = 1;
	/**
	 * Both are static. scroll gates loading in onScroll, and this class only ever sets it true;
	 * mBusy is true only while a fling runs.
	 */
	public static boolean scroll;
	public static boolean mBusy;
	private GridView mGrid;
	private PublicGridAdapter adapter;

	private AlertDialog.Builder dialog = null;
	private  ImageButton ListChange;
	private ImageButton update;

	@Override
	public void onDestroy() {
		super.onDestroy();
		mGrid.setAdapter(null);
		adapter = null;
	}

	@Override
	public void onStart() {
		super.onStart();
		// This runs on every start, so the content view, adapter and listeners are recreated each
		// time and both flags are reset.
		scroll = true;
		mBusy = false;
		setContentView(R.layout.public_view);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		adapter = new PublicGridAdapter(getApplicationContext());
		mGrid = (GridView) findViewById(R.id.public_view);
		mGrid.setAdapter(adapter);
		mGrid.setOnScrollListener(this);
		mGrid.setOnItemClickListener(this);
		dialog = new AlertDialog.Builder(this);
      ListChange = (ImageButton)findViewById(R.id.changelist);
      ListChange.setOnClickListener(this);
      update = (ImageButton)findViewById(R.id.update);
      update.setOnClickListener(this);
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getApplication(), KawaiiDetail.class);
		// The adapter maps the grid position to an item id, which is sent as a string with request
		// code 0.
		intent.putExtra("position", String.valueOf(PublicGridAdapter.getID(position)));
		startActivityForResult(intent, 0);
	}


	@Override
	public void onClick(View view) {
		// リスト表示に切り替え
		if (view == ListChange) {		
			// The parent must be a TabActivity. The first tap adds a hidden tab and selects it; later
			// taps select that tab again. For example, with 3 tabs the new one is index 2.
			TabHost tabHost = ((TabActivity) this.getParent()).getTabHost();
			// If no tab has this tag, the current tab does not change, so the check is true only
			// when the hidden tab was added earlier.
			tabHost.setCurrentTabByTag("C");
			if ("C".equals(tabHost.getCurrentTabTag())) {
				return;
			}
			Intent intent = new Intent().setClass(this, PublicList.class);
			TabHost.TabSpec spec = tabHost.newTabSpec("C").setIndicator("C")
					.setContent(intent);
			tabHost.addTab(spec);
			int i = tabHost.getTabWidget().getTabCount() - 1;
			tabHost.getTabWidget().getChildAt(i).setVisibility(View.GONE);
			tabHost.setCurrentTab(i);
		}
		
		if (view == update) {
			// The adapter reloads, then notify and invalidateViews make the cells already on
			// screen rebuild too. scroll is set true again so loading more can resume.
			adapter.update();
			adapter.notifyDataSetChanged();
			mGrid.invalidateViews();
			scroll = true;
			
		}
		
	}
	
	
	  @Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// 末尾までスクロールしたら追加読み込み
			if (scroll) {
				// True when the last item is in view, for example 12 first, 8 visible and 20 in
				// total. This can fire again and again at the end, so the count is compared before
				// notifying.
				if (totalItemCount == firstVisibleItem + visibleItemCount) {
					int shown = adapter.getCount();
					PublicGridAdapter.addList(totalItemCount);
					// The grid keeps its old cell count until it hears of the added cells.
					if (adapter.getCount() != shown) {
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	  
	  
	  
	  
	  @Override
	  public void onScrollStateChanged(AbsListView view, int scrollState) {
		  // Flinging is the only state that sets mBusy. Idle and touch scrolling both clear it.
		  switch (scrollState) {
		  // スクロール停止時
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// go usual
				mBusy = false;
				break;

			// スクロールでフリック
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				// no Bitmap
				mBusy = true;
				break;

			// タッチしてスクロール
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				// go usual
				mBusy = false;
				break;
			default:
				break;
		}	
	}
	  
}
