/*
 * Builds the news list: it fetches items through PictureView.howToUse, turns the first parameter
 * map of each into a row map, and hands the rows to NewsListAdapter, which puts each row's title
 * into the news_element view.
 */
package net.privolix.sample1_3;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.privolix.adapter.NewsListAdapter;
import net.privolix.api.ParameterData;
import net.privolix.api.PictureView;

/**
 * The service's news (howtolist.php), one title per row. No news leaves the list empty.
 */
public class News extends Activity {
	ListView listview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news);
		listview = (ListView) findViewById(R.id.news_list);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		List<ParameterData> news = new PictureView().howToUse();
		if (news != null) {
			for (ParameterData item : news) {
				// Only the first map of each item is read, and copying it into a HashMap widens
				// its values to Object, the type the adapter's row list holds.
				rows.add(new HashMap<String, Object>(item.getParameters().get(0)));
			}
		}
		listview.setAdapter(new NewsListAdapter(this, rows, R.layout.news_element,
				new String[] { "title" }, new int[] { R.id.news_element }));
	}
}
