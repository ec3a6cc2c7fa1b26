package net.privolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import net.privolix.sample1_3.R;

/**
 * The row count comes from the fixed news array, three entries. The constructor only keeps the
 * context and inflater.
 */
public class NewsListAdapter extends BaseAdapter{
	
	public LayoutInflater mInflater;
	Context context;
	String[] news = {"test","test","test"};
	public TextView element;
	public TextView date;
	
	public NewsListAdapter(Context context,List<? extends Map<String, Object>> list_data,
			int resource, String[] from, int[] to) {
		this.context = context.getApplicationContext();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}


	@Override
	public int getCount() {
		return news.length;
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			// element is reassigned only when no convertView is passed.
			element = (TextView) mInflater.inflate(R.layout.news_element, null).findViewById(R.id.news_element);
		}
		element.setText(news[position]);
	
		
		return null;
	}

}
