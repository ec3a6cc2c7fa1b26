/*
 * Lists the reactions to one picture: its evaluation rows first, then a label row that cannot be
 * clicked, then its comment rows. The constructor fetches the picture's detail once and counts
 * both reaction lists, and getCount, isEnabled and getView derive each row's type from those two
 * counts. For example, 3 evaluations and 2 comments give 6 rows: 0 to 2 are evaluations, 3 is the
 * label, and 4 and 5 are comments 0 and 1. With no comments the label is left out and only the
 * evaluations are counted.
 */
package net.privolix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import net.privolix.api.ParameterData;
import net.privolix.api.PictureView;
import net.privolix.sample1_3.R;

public class KawaiiDetailAdapter extends BaseAdapter {

	private Context context;

	public int id;
	private ImageView icon_coment;
	private TextView kawaii;
	
	private ImageView icon_kawaii;

	private TextView reaction_coment;
	private TextView reaction_username_kawaii;
	private TextView reaction_username_coment;
	private LayoutInflater mInflater;
	private ImageView level;
	boolean isComment;
	int countcomment;
	int countevaluate;


	ParameterData res;
	PictureView pv;
	int size;
	public Button coment;

	public Bitmap bitmap;
	public String[] iconpath;

	ImageTask task2;

	String kawaii2;
	String kawaii3;

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public KawaiiDetailAdapter(Context c,int id){
		this.id = id;

		pv = new PictureView();

		res = pv.KawaiiDetail(id);

		// A size of zero means no reactions, so both counts are zeroed without reading the lists;
		// a non-numeric value throws NumberFormatException.
		size = Integer.parseInt(res.getParameter("size"));
		if(size==0){
			countevaluate =0;
			countcomment=0;
		}else{
		// A missing list counts as empty; list 0 holds the comments and list 1 the evaluations, as
		// getView reads them.
		if(res.getReactions(0)==null)
			countcomment =0;
		else
			countcomment =res.getReactions(0).size();
		if(res.getReactions(1)==null)
			countevaluate =0;
		else
			countevaluate = res.getReactions(1).size();
		}

		context = c.getApplicationContext();

		mInflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

    @Override
	public boolean isEnabled(int position) {
    	boolean enabled;
    	// Only the label row is disabled: position 0 with no evaluations, otherwise position
    	// countevaluate.
    	if(countevaluate==0){
    		if(position==0)
    			enabled = false;
    		else
    			enabled = true;
    	}else{
    		if(position!=countevaluate)
    			enabled = true;
    		else
    			enabled = false;
    	}
		return enabled;
	}

    static class Holder_comment{
    	TextView comment;
    	ImageView icon;
    	TextView date;
    }



	@Override
	public int getCount() {
		int count_list;

		// isComment records whether the label and comment rows are included in the count.
		if(countcomment==0&&countevaluate==0){
			count_list = 0;
		}else
		if(countcomment==0){
			count_list = countevaluate;
			isComment = false;
		}else{
			count_list = countcomment+countevaluate+1;
			isComment = true;
		}
		return count_list;
	}
	
	@Override
	public View getView(int position, View v, ViewGroup parent) {

		try {
			if(position<countevaluate){
				// inflate returns a new view on every call, so this comparison never matches and
				// the branch always runs; that keeps the shared view fields below pointing into
				// the row being returned.
				if(v==null||v!=mInflater.inflate(R.layout.detail_view_kawaii_list, null, false)){
					v = mInflater.inflate(R.layout.detail_view_kawaii_list, null, false);


					icon_kawaii = (ImageView) v.findViewById(R.id.detail_kawaii_icon);
					reaction_username_kawaii = (TextView) v.findViewById(R.id.detail_kawaii_username);
					kawaii = (TextView) v.findViewById(R.id.detail_kawaii_level);
					level = (ImageView) v.findViewById(R.id.detail_kawaii_heart);

				}

				// Evaluation rows read list 1 at the row position itself, and the icon path serves
				// as both the tag and the cache key.
				String eiconpath =res.getReaction("iconpath",position, 1);
				icon_kawaii.setTag(eiconpath);

				Bitmap bitmap =  ImageCache.getBitmap(icon_kawaii.getTag().toString());

				if(bitmap!=null){
					icon_kawaii.setImageBitmap(bitmap);
				}else{
					task2 = new ImageTask(icon_kawaii,context,2);
					task2.execute(eiconpath);
				}

				reaction_username_kawaii.setText(res.getReaction("username",position, 1));

				// Scores 1 and 2 share one label, 3 and 4 another, and 5 a third; any other value
				// leaves the layout's defaults, and a non-numeric value throws, because only
				// OutOfMemoryError is caught.
				int evaluate = Integer.parseInt(res.getReaction("evaluate",position, 1));

				if(evaluate==1){
					level.setImageResource(R.drawable.metor01);
					kawaii.setText(context.getString(R.string.kawaii));
				}else if(evaluate==2){
					level.setImageResource(R.drawable.metor02);
					kawaii.setText(context.getString(R.string.kawaii));
				}else if(evaluate==3){
					level.setImageResource(R.drawable.metor03);
					kawaii.setText(context.getString(R.string.chokawaii));
				}else if(evaluate==4){
					level.setImageResource(R.drawable.metor04);
					kawaii.setText(context.getString(R.string.chokawaii));
				}else if(evaluate==5){
					level.setImageResource(R.drawable.metor05);
					kawaii.setText(context.getString(R.string.kawatan));
				}

			}else if(position==countevaluate){
						if(v==null||v!=mInflater.inflate(R.layout.coment_label,null, false)){
							v = mInflater.inflate(R.layout.coment_label, null, false);

						}
						// Matches isEnabled, which also reports this position as disabled.
						v.setEnabled(false);
			}else if(position>countevaluate){

				//コメントビューの宣言
				if(v==null||v!=mInflater.inflate(R.layout.detail_view_coment_list, null, false)){
					v = mInflater.inflate(R.layout.detail_view_coment_list, null, false);

					reaction_coment = (TextView) v.findViewById(R.id.detail_kawaii_level);
					reaction_username_coment = (TextView) v.findViewById(R.id.detail_kawaii_username);
					icon_coment = (ImageView) v.findViewById(R.id.detail_kawaii_icon);

				}
				// Comment rows skip the evaluations and the label, so with 3 evaluations row 4
				// reads comment 0.
				reaction_coment.setText(res.getReaction("comment",position-1-countevaluate, 0));
				reaction_username_coment.setText(res.getReaction("username",position-1-countevaluate, 0));

				icon_coment.setTag(res.getReaction("iconpath",position-1-countevaluate, 0));
				Bitmap bitmap =  ImageCache.getBitmap(icon_coment.getTag().toString());

				if(bitmap!=null){
					icon_coment.setImageBitmap(bitmap);
				}else{
					task2 = new ImageTask(icon_coment,context,2);
					task2.execute(res.getReaction("iconpath",position-1-countevaluate, 0));
				}


			}
		
	}catch(OutOfMemoryError e){
		// On running out of memory the row is returned as far as it was filled, and collection is
		// requested so later rows may fit.
		System.gc();
		System.runFinalization();
		System.gc();
		System.gc();
	}


		return v;
	}
	/**
	 * When comments exist, this also equals the label row's position.
	 */
	public int getEvaluateCount(){

		return countevaluate;

	}
}
