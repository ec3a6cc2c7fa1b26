/*
 * Runs the in-app sign-in for Twitter or Facebook. A WebView opens the server's auth start page
 * chosen by the "SNS" extra, and a WebViewClient checks each page start for the server's thanks
 * redirect. From that URL it cuts out uid and apikey, stores them in the "auth" preferences, and
 * checks them through Authentication.setAuth. On success it may register the account, sets the
 * "Launched" flag in "FastTime", records in "sns" which services are linked, and opens
 * Tabactivity. On failure an error dialog sends the user back to AuthSelect.
 */
package net.privolix.sample1_3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.privolix.api.ApiCalling;
import net.privolix.api.Authentication;

public class Auth extends Activity {		//SNS(Twitter/Facebook)のクライアント連携用クラス
	public WebView webView;
	/**
	 * Holds the last redirect URL that matched a thanks prefix; it is static, so it outlives this
	 * instance.
	 */
	public static String Url;
	public int UID;
	public static String apikey;
	public static String uid;
	/**
	 * Prefix of the redirect that ends the Twitter flow; the query after it must hold
	 * "uid=<number>" followed by "&apikey=<key>" as the last parameter.
	 */
	public static String TwURL = ApiCalling.getDomain() + "auth/?c=thanks";
	/**
	 * Prefix of the Facebook redirect; it ends in "&uid", so a matching URL goes on with
	 * "=<number>&apikey=<key>&app=...".
	 */
	public static String FbURL = ApiCalling.getDomain() + "auth/facebookauth.php?status_message=thanks&uid";
	/**
	 * Start page, chosen in onCreate from the "SNS" extra; only "Tw" and "Fb" assign it.
	 */
	public static String Start;
	private SharedPreferences pref;
	private SharedPreferences sns;
	private String SNS;
	private boolean tw,fb;
	private SharedPreferences.Editor snsEditor;
	public 	Authentication auth;

	@Override
	public void onDestroy(){
		super.onDestroy();
		// Detaches the client, so later page events no longer reach the redirect handling below.
		webView.setWebViewClient(null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auth);
		Intent intent = getIntent();
		SNS = intent.getStringExtra("SNS");
		// The "SNS" extra must be present, because equals is called on it directly.
		if(SNS.equals("Tw")){
			Start = ApiCalling.getDomain() + "auth/";
		} else if(SNS.equals("Fb")){
			Start = ApiCalling.getDomain() + "auth/facebookauth.php?app=PhotoShare";
		}
		webView = (WebView) findViewById(R.id.auth);						//WebViewでのコールバックを取得し処理
		// Drops cached pages, so the auth pages load from the server.
		webView.clearCache(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Example: ".../auth/?c=thanks&uid=42&apikey=abc" gives uid "42", taken between
				// "uid=" and "&api", and apikey "abc", the rest of the URL after the 7 characters
				// of "apikey=". A missing "&api" or a non-numeric uid throws from substring or
				// parseInt.
				if(url.startsWith(TwURL)){
					Url = url;		
					// Keeps the thanks page itself from loading; the activity leaves after the
					// checks below.
					webView.stopLoading();												
					int apiindex = Url.indexOf("apikey=");										//認証で返されたapikeyの取得
					apikey = Url.substring(apiindex + 7);
					int uidindex = Url.indexOf("uid=");											//認証で返されたuidの取得
					int uidindexend = Url.indexOf("&api");
					uid = Url.substring(uidindex+ 4, uidindexend);
					UID = Integer.parseInt(uid);
					pref = getSharedPreferences("auth", MODE_PRIVATE);
					SharedPreferences.Editor e = pref.edit();
					e.putInt("uid", UID);																//uidの保存
					e.putString("apikey", apikey);														//apikeyの保存
					e.commit();
					// Reads back the values just committed, so setAuth gets what is stored; UID
					// falls back to 0 and apikey to "" if either is absent.
					SharedPreferences Pref = getSharedPreferences("auth", MODE_PRIVATE);
					UID = Pref.getInt("uid", 0);														//uidの取り出し
					apikey = Pref.getString("apikey", "");												//apikeyの取り出し
					auth = new Authentication();
					// setAuth returns whether uid and apikey were accepted; the getters below are
					// read only after it succeeds.
					boolean check = auth.setAuth(String.valueOf(UID),apikey);							//認証情報のセット
					if(check==true){
						// getFtk, getTk and getFbid are compared with the string "null" using
						// equals, not checked for a Java null.
						if(auth.getFtk().equals("null")){													//認証で情報が保存されていなければ登録
							auth.RegisterTW();
						}
						SharedPreferences preference = getSharedPreferences("FastTime", MODE_PRIVATE);			//認証フラグをたてる
						SharedPreferences.Editor editor2 = preference.edit();
						editor2.putBoolean("Launched", true);
						editor2.commit();
						sns = getSharedPreferences("sns", MODE_PRIVATE);										//SNS連携情報をセットして保存
						// tw and fb are true when the account has a token or a Facebook id other
						// than "null", and both are saved in "sns".
						if(auth.getTk().equals("null")){
							tw = false;
						} else {
							tw = true;
						}if(auth.getFbid().equals("null")){
							fb = false;
						} else {
							fb = true;
						}
						snsEditor = sns.edit();
						snsEditor.putBoolean("tw", tw);
						snsEditor.putBoolean("fb", fb);
						snsEditor.commit();
						webView.clearCache(true);													//webviewのキャッシュをクリア
						webView.clearHistory();														//webviewの履歴をクリア
						// Unlike the Facebook branch, this branch sets no FLAG_ACTIVITY_CLEAR_TOP.
						Intent i = new Intent(getApplication(), Tabactivity.class);					//mainへ移動
						startActivity(i);
						Auth.this.finish();
					} else {
						// On a failed check, the OK button returns to AuthSelect, clearing any
						// activities above it if it is already in the task, and closes this
						// screen.
						new AlertDialog.Builder(Auth.this)  
			            .setMessage("Error.")
			            .setPositiveButton("OK", 
			                       new DialogInterface.OnClickListener() {
			            	   @Override
			              public void onClick(DialogInterface dialog, int which) {
			            	   System.gc();
			          	     System.runFinalization();
			          	     System.gc();
			            	   Intent intent = new Intent(Auth.this.getApplicationContext(),AuthSelect.class);
			            	   intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			               	   startActivity(intent);                
			               	   finish();
			              }}).show();
					}
					
				}
				// Runs on the same page start as the Twitter check. Example:
				// ".../facebookauth.php?status_message=thanks&uid=42&apikey=abc&app=PhotoShare"
				// gives uid "42" and apikey "abc"; here the apikey ends at "&app=", not at the end
				// of the URL.
				if(url.startsWith(FbURL)){
					Url = url;		
					webView.stopLoading();												
					int apiindex = Url.indexOf("apikey=");										//認証で返されたapikeyの取得
					int apiend = Url.indexOf("&app=");
					apikey = Url.substring(apiindex + 7,apiend);
					int uidindex = Url.indexOf("uid=");											//認証で返されたuidの取得
					int uidindexend = Url.indexOf("&api");
					uid = Url.substring(uidindex+ 4, uidindexend);
					UID = Integer.parseInt(uid);
					SharedPreferences pref = getSharedPreferences("auth", MODE_PRIVATE);
					SharedPreferences.Editor e = pref.edit();
					e.putInt("uid", UID);																//uidの保存
					e.putString("apikey", apikey);														//apikeyの保存
					e.commit();
					SharedPreferences Pref = getSharedPreferences("auth", MODE_PRIVATE);
					UID = Pref.getInt("uid", 0);														//uidの取り出し
					apikey = Pref.getString("apikey", "");												//apikeyの取り出し
					auth = new Authentication();
					boolean check = auth.setAuth(String.valueOf(UID),apikey);							//認証情報のセット
					if(check==true){
						// In this branch registration runs when getTk is "null"; the flag and
						// "sns" steps that follow match the Twitter branch.
						if(auth.getTk().equals("null")){													//認証で情報が保存されていなければ登録
							auth.RegisterFB();
						}
						SharedPreferences preference = getSharedPreferences("FastTime", MODE_PRIVATE);			//認証フラグをたてる
						SharedPreferences.Editor editor2 = preference.edit();
						editor2.putBoolean("Launched", true);
						editor2.commit();
						sns = getSharedPreferences("sns", MODE_PRIVATE);										//SNS連携情報をセットして保存
						if(auth.getTk().equals("null")){
							tw = false;
						} else {
							tw = true;
						}if(auth.getFbid().equals("null")){
							fb = false;
						} else {
							fb = true;
						}
						snsEditor = sns.edit();
						snsEditor.putBoolean("tw", tw);
						snsEditor.putBoolean("fb", fb);
						snsEditor.commit();
						webView.clearCache(true);													//webviewのキャッシュをクリア
						webView.clearHistory();														//webviewの履歴をクリア
						Intent i = new Intent(getApplication(), Tabactivity.class);					//mainへ移動
						// CLEAR_TOP closes any activities above an existing Tabactivity in the
						// task before it is shown.
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						Auth.this.finish();
					} else {
						new AlertDialog.Builder(Auth.this)  
			            .setMessage("Error.")
			            .setPositiveButton("OK", 
			                       new DialogInterface.OnClickListener() {
			            	   @Override
			              public void onClick(DialogInterface dialog, int which) {
			            	   System.gc();
			          	     System.runFinalization();
			          	     System.gc();
			            	   Intent intent = new Intent(Auth.this.getApplicationContext(),AuthSelect.class);
			            	   intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			               	   startActivity(intent);                
			               	   finish();
			              }}).show();
					}
					
				}
			}
		});
		// Loading starts only after the client is installed, so the redirect is caught even if it
		// comes right away.
		webView.loadUrl(Start);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		//バックキーの動作
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back steps through the WebView history first; with no history left, it closes the
			// screen.
			if(webView.canGoBack()){
				webView.goBack();
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
