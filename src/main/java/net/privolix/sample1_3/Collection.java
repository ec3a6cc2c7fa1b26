/*
 * Each time the screen starts, reads the user id from the "auth" preferences, inflates the
 * collection layout, shows a long toast when no network is active, and attaches a new
 * CollectionAdapter to the list. onDestroy detaches the adapter and drops the other references.
 */
package net.privolix.sample1_3;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.List;

import net.privolix.adapter.CollectionAdapter;
import net.privolix.api.ActivityData;

public class Collection extends Activity {
	private SharedPreferences sp;										//ユーザ情報プリファレンス
	/**
	 * Static, so the id loaded in onStart is shared by every instance; it is 0 when no uid is
	 * stored.
	 */
	static int uid;														//ユーザID
	ConnectivityManager cm;			
	ListView listView;											//リスト
	CollectionAdapter il_adapter;									//リストアダプタ
	public Context con;													//con:context
	public ImageView public_list_image;											//public_listの画像
	List<ActivityData> pic;

	@Override
	public void onDestroy(){
		super.onDestroy();		
		public_list_image = null;
		listView.setAdapter(null);
		con = null;
		il_adapter = null;
		pic=null;
		System.gc();
		System.runFinalization();
		System.gc();
	}

	@Override
	public void onStart(){
		super.onStart();
		System.gc();
		System.runFinalization();
		System.gc();	
		con = this;

		sp = getSharedPreferences("auth", MODE_PRIVATE);							//ユーザー情報の取得
		uid = sp.getInt("uid", 0);

		setContentView(R.layout.collection_original);

		cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);			//ネットワーク状況確認
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null NetworkInfo means no network is active; the list is still set up after the
		// warning.
		if(null == info){
			Toast.makeText(this,"\u30cd\u30c3\u30c8\u306b\u7e4b\u304c\u3063\u3066\u3044\u306a\u3044\u3088\u3046\u3067\u3059\u3002\u96fb\u6ce2\u72b6\u6cc1\u3092\u3054\u78ba\u8a8d\u304f\u3060\u3055\u3044\u3002",Toast.LENGTH_LONG).show();
		}
		
		listView = (ListView)findViewById(R.id.collection_listview);
		il_adapter = new CollectionAdapter(getApplicationContext());
		listView.setAdapter(il_adapter);
	}
}
