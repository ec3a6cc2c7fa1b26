/*
 * Shows one posted picture with a header (poster, comment, date, images) and a list of the users
 * who sent kawaii ratings or comments, and lets the viewer raise a kawaii level from 1 to 5. The
 * post id comes from the "position" extra, and the post data is fetched in onStart before the
 * header is built from it. Taps only raise kawaiilevel locally. The level is posted through
 * PicturePost when the viewer leaves by back, by the poster header or by a list row other than the
 * label row; the comment screen receives it instead of a post. A report is sent after
 * confirmation.
 */
package net.privolix.sample1_3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.privolix.adapter.DateFormat;
import net.privolix.adapter.ImageCache;
import net.privolix.adapter.ImageTask;
import net.privolix.adapter.KawaiiDetailAdapter;
import net.privolix.api.ApiCalling;
import net.privolix.api.ParameterData;
import net.privolix.api.PicturePost;
import net.privolix.api.PictureView;

public class KawaiiDetail extends Activity implements AdapterView.OnItemClickListener,
																															View.OnClickListener{
	//カワイイメーターのイメージ用
	private ImageView kawaiigauge;
	
	//戻るボタン
	private ImageButton backButton;
	//カワイイボタン
	private Button kawaiiButton;
	//通報ボタン
	private Button report;
	//カワイイ送る
	private ImageView heart_anime1,heart_anime2,heart_anime3;
	//投稿画像、アイコン、ラベル
	private ImageView image,icon,label_kawaii;
	//日付
	private TextView date;
	//アカウント名
	private TextView name;
	private TextView user_name;
	
	/**
	 * Shows the comment count in parentheses; it is the same view as coment_button, so tapping it
	 * opens the comment screen.
	 */
	private TextView countcomment;

	private TextView  coment_button;
	//コメント内容
	private TextView usercomment;
	//評価リスト
	ListView listView;
	
	//ポジション情報
	String position;
	//ポジション情報からInt型に置き換え
	int id;
	//ユーザーのID
	int uid;
	
	
	/**
	 * Header area for the poster; tapping it opens the poster's profile.
	 */
	private RelativeLayout user_move;
	
	

	//メーターのレベルを表す変数
	int kawaiilevel,Adakawaiilevel,size;
	//カワイイが押されたかどうかを判別する変数
	boolean iskawaii;
	//カワイイ評価を送信するかどうかのフラグ
	private boolean check;
	//何個カワイイがあるか、何個コメントがあるかを判別格納する変数
	int evaluateCount,commentCount;
	//ユーザー情報格納
	List<ParameterData> pic;
	/**
	 * Post data from pv.KawaiiDetail; onStart counts reaction list 0 as comments and list 1 as
	 * kawaii ratings.
	 */
	ParameterData user;

	//リストフラグ
	int label;
	
	
	

	private SharedPreferences sp;
	
	private String[] username;
	String scname;
	private String[] mUrls;
	String imageURL,iconURL;
	
		
	
	
	//カワイイ評価リストのアダプターを宣言
	private KawaiiDetailAdapter adapter;
	KawaiiDetailAdapter il_adapter;
	
	/**
	 * One animation per level tier: anime for level 1, anime2 for levels 2 and 3, anime3 for
	 * levels 4 and 5.
	 */
	private AnimationDrawable anime,anime2,anime3;
	
	//api
	PicturePost pp;
	PictureView pv;

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		backButton.setOnClickListener(null);
		adapter = null;
		user = null;
		image = null;
		icon = null;
		// Releasing the drawables and listeners lets the destroyed activity's views and images be
		// collected.
		heart_anime1.setImageDrawable(null);
		heart_anime2.setImageDrawable(null);
		heart_anime3.setImageDrawable(null);
		label_kawaii = null;
		listView.setAdapter(null);
		il_adapter = null;
		listView.setOnItemClickListener(null);
	
		
		
	}


	@Override
	public void onStart() {
		// This runs on every start, so the post is fetched again and kawaiilevel and iskawaii
		// reset to 0 and false each time the screen returns.
		super.onStart();
		setContentView(R.layout.coment);
		//ポジション情報を取得
		position = getIntent().getExtras().getString("position");
		//カワイイの評価数を0にリセット
		kawaiilevel = 0;
		//カワイイが押されたかどうかを確認する変数(画面離れる時に反応)
		iskawaii = false;
		check = true;
		user = new ParameterData();
		pp = new PicturePost();
		pv = new PictureView();
		// position holds the post id as text; parseInt throws on a missing or non-numeric value.
		id = Integer.parseInt(position);
		
	
		// Every field set below, and the header, reads from this result, so the fetch must come
		// first.
		user = pv.KawaiiDetail(id);
		
		//ユーザー名と画像のイメージURL
		scname = user.getParameter("username");
		imageURL = ApiCalling.getDomain()+user.getParameter("imagename");
		//String化したアイコンのアイコンのURL
		iconURL = user.getParameter("iconpath");
		//リストのフラクレベル取得
		label = Integer.parseInt(user.getParameter("size"));
		
	    // label and size read the same "size" parameter; label 0 later hides the kawaii label
	    // image, and size 0 skips reading the reaction lists.
	    size = Integer.parseInt(user.getParameter("size"));
			
	   	
	   	//自分のユーザID
	 	sp = getSharedPreferences("auth", MODE_PRIVATE);
	 	uid = sp.getInt("uid", 0);
	 	
	    //評価がない場合０とする。
 		if(size == 0){
			commentCount = 0;
			evaluateCount = 0;
		}else{
			// A null reaction list counts as 0. evaluateCount decides which rows are ratings and
			// which are comments in onItemClick.
			if(user.getReactions(0) == null){
				commentCount = 0;
			}else{
				commentCount = user.getReactions(0).size();
			}
			if(user.getReactions(1) == null){
				evaluateCount = 0;
			}else{
				evaluateCount = user.getReactions(1).size();
			}
		}	
	   	
	 	listView = (ListView) findViewById(R.id.detail_view);
	 	listView.setOnItemClickListener(this);
		// The header is added before setAdapter, which ListView on older platform versions
		// requires; makeHeaderView needs user, scname, label and both URLs to be set above.
		listView.addHeaderView(makeHeaderView());

		
		

		//各widgetを変数に格納
		kawaiigauge = (ImageView) findViewById(R.id.public_coment_kawaiilevel);
				
		//XMLのidを取得し、OnClickListenerを追加
		backButton = (ImageButton) findViewById(R.id.back_detail);
		backButton.setOnClickListener(this);
		kawaiiButton = (Button) findViewById(R.id.public_coment_kawaiibutton);
		kawaiiButton.setOnClickListener(this);
		
		
		heart_anime1 =(ImageView)findViewById(R.id.heart_animation1);
		heart_anime2 =(ImageView)findViewById(R.id.heart_animation2);
		heart_anime3 =(ImageView)findViewById(R.id.heart_animation3);
		
		//カワイイ送るで使う画像を取得
		anime = (AnimationDrawable) getResources().getDrawable(
				R.drawable.heart_animation);
		anime2 = (AnimationDrawable) getResources().getDrawable(
				R.drawable.heart_animation_more);
		anime3 = (AnimationDrawable) getResources().getDrawable(
				R.drawable.heart_animation_best);
		// Each ImageView holds one tier of the heart animation, and the kawaii button runs the
		// tier that matches the new level.
		heart_anime1.setImageDrawable(anime);
		heart_anime2.setImageDrawable(anime2);
		heart_anime3.setImageDrawable(anime3);

		
		
		//アダプタの設定
		il_adapter = new KawaiiDetailAdapter(
				getApplicationContext(),id
				);

		//リストに設定
		listView.setAdapter(il_adapter);
		
		
		
				
			
	}
	
	/**
	 * Inflates the header and fills it from user; the views found here are kept in fields that
	 * onClick compares by identity.
	 */
	public View makeHeaderView(){
		LayoutInflater inf = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View countView = inf.inflate(R.layout.detail_element, null);
		
		user_move = (RelativeLayout)countView.findViewById(R.id.public_coment_userview_move);
		user_move.setOnClickListener(this);
		
		user_name = (TextView)countView.findViewById(R.id.public_comment_username);
		user_name.setText(scname);
		
		countcomment = (TextView)countView.findViewById(R.id.public_coment_coment_trafic);
		countcomment.setText("( "+user.getParameter("countcomment")+" )");
		
		usercomment = (TextView) countView.findViewById(R.id.public_comment_comment);
		
		String comment;
		// A comment equal to the text "null" shows as empty; otherwise Html.fromHtml renders its
		// tags.
		if("null".equals(user.getParameter("comment"))){
			comment = "";
		}else{
			 comment = user.getParameter("comment");
		}
		
		//　文字のタグ調整
		usercomment.setText(Html.fromHtml(comment));
		
	    date = (TextView) countView.findViewById(R.id.public_comment_date);
		date.setText(DateFormat._string2date(user.getParameter("created")));

		image = (ImageView) countView.findViewById(R.id.public_comment_image);
		icon = (ImageView) countView.findViewById(R.id.public_comment_icon);
		label_kawaii = (ImageView) countView.findViewById(R.id.kawaii_label);
		
		// Same id as countcomment, so the count text also works as the button that opens the
		// comment screen.
		coment_button = (TextView) countView.findViewById(R.id.public_coment_coment_trafic);
		coment_button.setOnClickListener(this);
		report = (Button) countView.findViewById(R.id.report);
		report.setOnClickListener(this);
		
		if(label == 0){
			label_kawaii.setVisibility(View.INVISIBLE);
		}
		
	    
	    // The URL is stored as the view's tag and used as the cache key; on a cache miss,
	    // ImageTask is given the view and the URL to load it.
	    icon.setTag(iconURL);
	    Bitmap bitmap = ImageCache.getBitmap(icon.getTag().toString());
		if(bitmap != null){
				icon.setImageBitmap(bitmap);
		}
		else{
			ImageTask task2 = new ImageTask(icon,getBaseContext(),2);
			task2.execute(iconURL);
		}
		
		// The post image uses the full URL built from the domain and "imagename", with the same
		// cache-then-task order.
		image.setTag(imageURL);
		Bitmap bitmap2 = ImageCache.getBitmap(image.getTag().toString());
		if(bitmap2 != null){
				image.setImageBitmap(bitmap2);
		}
		else{
			ImageTask task2 = new ImageTask(image,getBaseContext(),6);
			task2.execute(imageURL);
		}
		
		return countView;
	}
	
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long id) {
		// Every row but the header and the label opens a profile, so the pending kawaii is sent first.
		if(check == true && iskawaii == true && position > 0 && position != evaluateCount + 1){
			pp.PostComment("",kawaiilevel,this.id);
		}
		// Rows here are: 0 the header, 1 to evaluateCount the kawaii users, evaluateCount+1 a
		// label row, then the comment users. With evaluateCount 3, position 2 reads rating index
		// 1, position 4 does nothing, and position 6 reads comment index (6-2)-3 = 1.
		if(position > 0 && position < evaluateCount+1){
			int targetID = Integer.parseInt(user.getReaction("uid", position-1, 1));
			// Your own row opens MyProfile; any other row opens Userprofile with that user's id.
			if(uid == targetID){
				Intent intent = new Intent(getApplication(), MyProfile.class);
				startActivity(intent);
			}else{
				Intent intent = new Intent(getApplication(), Userprofile.class);
				intent.putExtra("id", targetID);
				startActivity(intent);
			}
		}else if(position == evaluateCount + 1){
			
		}else if(position > evaluateCount + 1){
			int targetID = Integer.parseInt(user.getReaction("uid", (position - 2) - evaluateCount, 0));
			if(uid == targetID){
				Intent intent = new Intent(getApplication(), MyProfile.class);
				startActivity(intent);
			}else{
				Intent intent = new Intent(getApplication(), Userprofile.class);
				intent.putExtra("id", targetID);
				startActivity(intent);
			}
			
		}
	}


	public void onClick(View view) {
		// The whole body is in a try, so an OutOfMemoryError from any branch is caught here.
		try{
		if(view == user_move){
			if(check == true && iskawaii == true){
				pp.PostComment("",kawaiilevel,id);
			}
			// The poster's uid decides the profile screen; both screens open with
			// startActivityForResult and request code 0.
			if(Integer.parseInt(user.getParameter("uid")) == uid){
				Intent intent = new Intent(getApplication(), MyProfile.class);
				startActivityForResult(intent, 0);
			}else if(Integer.parseInt(user.getParameter("uid")) != uid){
				Intent intent = new Intent(getApplication(), Userprofile.class);
				intent.putExtra("id",  Integer.parseInt(user.getParameter("uid")));
				startActivityForResult(intent, 0);
			}
		}
		
		if(view == coment_button){
			Intent intent = new Intent(getApplication(), KawaiiDetailComment.class);
			intent.putExtra("id", id);
			// The level is handed to the comment screen instead of being posted here, and 0 is
			// sent when check is false.
			if(check == true){
				intent.putExtra("kawaiilevel", kawaiilevel);
			}else{
				intent.putExtra("kawaiilevel", 0);
			}
			startActivity(intent);
		}
		
		// Nothing is reported until the positive button is tapped; Cancel only closes the dialog.
		if(view == report){
                 new AlertDialog.Builder(this)
                    .setIcon(R.drawable.icon)
                    .setMessage("不適切なコンテンツを通報しますか?")
                    .setPositiveButton("通報",new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog,int which) {
                            pp.PostReport(id);
                     }
                    })
                    .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int which) {
                      dialog.cancel();
                     }
                    })
                    .show();
		}
		//カワイイボタンが押されたとき
			if(view == kawaiiButton){
					iskawaii = true;
					//カワイイ評価を格納
					if(kawaiilevel < 5){
						kawaiilevel++;
						//評価に応じた画像を表示
						if(kawaiilevel == 1){
							//アニメーション再生
							anime.run();

							kawaiigauge.setImageResource(R.drawable.metor01);
						}else if(kawaiilevel == 2){
							anime = null;
							anime2.run();

							kawaiigauge.setImageResource(R.drawable.metor02);
						}else if(kawaiilevel == 3){

							anime2.run();
							kawaiigauge.setImageResource(R.drawable.metor03);
						}else if(kawaiilevel == 4){
							anime2 = null;
							anime3.run();
							kawaiigauge.setImageResource(R.drawable.metor04);
						}else if(kawaiilevel == 5){
							anime3.run();
							kawaiigauge.setImageResource(R.drawable.metor05);
						}
					}
				
			}
			//戻るボタンが押されたとき
			if(view == backButton){
				
				// Leaving by back posts the level only if kawaii was tapped and check is true;
				// both paths drop the adapter, request garbage collection and finish.
				if(iskawaii == true){
					if(check == true){
						//apiにカワイイ送る
						pp.PostComment("",kawaiilevel,id);
					}
						il_adapter = null;
						System.gc();
						System.runFinalization();
						System.gc();
					finish();
				
				}else{
					il_adapter = null;
					System.gc();
					System.runFinalization();
					System.gc();
					finish();
				
					
				}
			}
		}catch(OutOfMemoryError e){
			// The image cache is emptied to free bitmaps, and the action that was tapped is not
			// retried.
			System.gc();
			ImageCache.clearCache();
			
		}
			
		}
		
	
	/**
	 * The back key runs the same path as the back button, so the level is posted before finishing;
	 * super.onKeyDown is not called for it, so the activity closes only through finish in onClick.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flg = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
				onClick(backButton);
				
		}else{
			flg = super.onKeyDown(keyCode, event);
		}
		return flg;
	}
	
}
