/*
 * Binds a list of maps to rows of a given layout, copying values into text views as the from and
 * to arrays direct. The list is kept by reference, so each call sees its current size and
 * contents.
 */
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
 * One row of resource per map; each from key's value is shown in the view of the matching to id.
 */
public class NewsListAdapter extends BaseAdapter{
	
	public LayoutInflater mInflater;
	Context context;
	List<? extends Map<String, Object>> news;
	int resource;
	String[] from;
	int[] to;
	public TextView element;
	public TextView date;
	
	public NewsListAdapter(Context context,List<? extends Map<String, Object>> list_data,
			int resource, String[] from, int[] to) {
		this.context = context.getApplicationContext();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		news = list_data;
		this.resource = resource;
		this.from = from;
		this.to = to;
	}


	@Override
	public int getCount() {
		return news.size();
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
			convertView = mInflater.inflate(resource, null);
		}
		// Entries pair by index, so to needs at least as many ids as from, and each id must name a
		// TextView in the layout; a missing key shows as the text null through String.valueOf.
		for(int i=0;i<from.length;i++){
			element = (TextView) convertView.findViewById(to[i]);
			element.setText(String.valueOf(news.get(position).get(from[i])));
		}
		return convertView;
	}

}
