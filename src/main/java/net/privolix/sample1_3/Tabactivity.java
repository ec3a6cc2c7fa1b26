/*
 * Builds the main five-tab screen. Each tab gets an icon-only indicator made by TabIconView, and
 * as content an Intent for its own activity with FLAG_ACTIVITY_CLEAR_TOP. The profile tab also
 * passes a "back" extra set to true. The first tab is selected once all five tabs are added.
 */
package net.privolix.sample1_3;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;

public class Tabactivity extends TabActivity{

	private TabHost tabhost;
	int width;

	public void onDestory(){
		tabhost = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_menu);
		tabhost = getTabHost();

		View public_view = new TabIconView(getApplicationContext(),R.drawable.tab_1);
		View collection = new TabIconView(getApplicationContext(),R.drawable.tab_2);
		View camera = new TabIconView(getApplicationContext(),R.drawable.camera2);
		View profile = new TabIconView(getApplicationContext(),R.drawable.tab_4);
		View setting = new TabIconView(getApplicationContext(),R.drawable.tab_5);


		// The tags "tab1" to "tab5" identify the tabs in the TabHost. The order in which tabs are
		// added sets their order on screen and the index that setCurrentTab uses.
		tabhost.addTab(tabhost.newTabSpec("tab1")
				.setIndicator(public_view)
				.setContent(new Intent(getApplication(), PublicList.class)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));

		tabhost.addTab(tabhost.newTabSpec("tab2")
				.setIndicator(collection)
				.setContent(new Intent(getApplication(), Collection.class)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));

		tabhost.addTab(tabhost.newTabSpec("tab3")
				.setIndicator(camera)
				.setContent(new Intent(getApplication(), PictureSelect.class)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));

		tabhost.addTab(tabhost.newTabSpec("tab4")
				.setIndicator(profile)
				.setContent(new Intent(getApplication(), MyProfile.class).putExtra("back", true)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));

		tabhost.addTab(tabhost.newTabSpec("tab5")
				.setIndicator(setting)
				.setContent(new Intent(getApplication(), Setting.class)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));


		tabhost.setCurrentTab(0);

	}

	/**
	 * A FrameLayout that holds the tab_wi1 layout with a given image. Both constructors work from
	 * the application context rather than the activity.
	 */
	public class TabIconView extends FrameLayout{
		private LayoutInflater inflater;
		public TabIconView(Context context){
			super(context.getApplicationContext());
			inflater = LayoutInflater.from(context.getApplicationContext());
		}
		/**
		 * This constructor first runs the one-argument constructor, so the inflater exists before
		 * the layout is inflated.
		 */
		public TabIconView(Context context, int icon){
			this(context.getApplicationContext());
			// Inflating with a null parent leaves the root's XML layout parameters unapplied, so
			// addView gives it default FrameLayout parameters.
			View v = inflater.inflate(R.layout.tab_wi1, null);
			ImageView iv = (ImageView)v.findViewById(R.id.imageview);
			iv.setImageResource(icon);
			addView(v);
		}
	}
}
