/*
 * Opens a web sign-in page for linking an account, chosen by the "SNS" intent extra, and watches
 * each page the WebView starts loading. When a URL begins with the Twitter or Facebook completion
 * prefix, the uid and apikey are cut out of it and the service tokens are read under those
 * credentials. The credentials stored in the "auth" preferences are then used to attach those
 * tokens to the signed-in account. Afterwards the linked state of both services is written as
 * booleans to the "sns" preferences and the activity finishes. Start, Url, apikey and uid are
 * static, so their values are shared across instances.
 */
package net.privolix.sample1_3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.privolix.api.ApiCalling;
import net.privolix.api.Authentication;

public class Cooperation extends Activity {

	public WebView webView;
	private SharedPreferences sp;
	private SharedPreferences sns;
	public Authentication auth;

	private SharedPreferences.Editor snsEditor;
	private boolean tw, fb;
	public int UID;

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Detaching the client keeps onPageStarted from running its linking steps after the
		// activity is destroyed.
		webView.setWebViewClient(null);
		auth = null;
		snsEditor = null;
	}

	//連携サイト
	public static String Start;
	//Twitter連携完了時に表示されるURL
	public static String TwitterURL = ApiCalling.getDomain() + "auth/?c=thanks";
	//Facebook連携完了時に表示されるURL
	public static String FacebookURL = ApiCalling.getDomain() + "auth/facebookauth.php?status_message=thanks&uid";
	//連携完了時のURL
	public static String Url;
	//apikeyを格納
	public static String apikey;
	//uidを格納
	public static String uid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auth);

		//TW.FBのどちらの連携画面かの情報を取得
		String SNS = getIntent().getStringExtra("SNS");
		//twなら
		if(SNS.equals("Tw")){
			//Twitterの認証画面
			Start = ApiCalling.getDomain() + "auth/";
			//fbなら
		}else if(SNS.equals("Fb")){
			//Facebookの認証画面
			Start = ApiCalling.getDomain() + "auth/facebookauth.php?app=PhotoShare";
		}

		webView = (WebView) findViewById(R.id.auth);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// A prefix match lets the completion URL carry uid and apikey after its fixed
				// part; loading is stopped so the completion page itself is not shown.
				if (url.startsWith(TwitterURL)) {
					Url = url;
					webView.stopLoading();

					// apikey is everything after "apikey=", and uid lies between "uid=" and
					// "&api"; a URL ending in "uid=42&apikey=abc" gives uid "42" and apikey "abc".
					// parseInt throws if the uid text is not a number.
					int apiindex = Url.indexOf("apikey=");
					apikey = Url.substring(apiindex + 7);
					
					int uidindex = Url.indexOf("uid=");
					int uidindexend = Url.indexOf("&api");
					uid = Url.substring(uidindex + 4, uidindexend);
					UID = Integer.parseInt(uid);
					

					auth = new Authentication();
					auth.setAuth(String.valueOf(UID), apikey);

					// The tokens are read while auth holds the credentials from the URL; the next
					// setAuth switches it to the account stored on the device, so this order must
					// be kept.
					String tk = auth.getTk();
					String tks = auth.getTks();
					String idtw = auth.getIdtwitter();

					sp = getSharedPreferences("auth", MODE_PRIVATE);
					// With no stored login, this falls back to uid 0 and an empty apikey.
					int storedUid = sp.getInt("uid", 0);
					String storedApikey = sp.getString("apikey", "");

					auth.setAuth(String.valueOf(storedUid), storedApikey);
					auth.CooperationTW(tk, tks, idtw);
					// sns連携情報格納
					sns = getSharedPreferences("sns", MODE_PRIVATE);

					// A value equal to the text "null" counts as not linked; any other text counts
					// as linked.
					if (auth.getTk().equals("null")) {
						tw = false;
					} else {
						tw = true;
					}
					if (auth.getFbid().equals("null")) {
						fb = false;
					} else {
						fb = true;
					}
					snsEditor = sns.edit();
					snsEditor.putBoolean("tw", tw);
					snsEditor.putBoolean("fb", fb);
					// commit writes synchronously, so both flags are saved before the activity
					// finishes.
					snsEditor.commit();

					// Cache and history are cleared so the sign-in pages are not kept in the
					// WebView after linking.
					webView.clearCache(true);
					webView.clearHistory();

					finish();

				}
				// The Facebook branch parses the URL the same way, but reads only the Facebook id
				// and token before switching to the stored credentials.
				if (url.startsWith(FacebookURL)) {
					Url = url;
					webView.stopLoading();


					int apiindex = Url.indexOf("apikey=");
					apikey = Url.substring(apiindex + 7);
					
					int uidindex = Url.indexOf("uid=");
					int uidindexend = Url.indexOf("&api");
					uid = Url.substring(uidindex + 4, uidindexend);
					UID = Integer.parseInt(uid);
					

					auth = new Authentication();

					auth.setAuth(String.valueOf(UID), apikey);

					String fbid = auth.getFbid();
					String ftk = auth.getFtk();

					sp = getSharedPreferences("auth", MODE_PRIVATE);
					int storedUid = sp.getInt("uid", 0);
					String storedApikey = sp.getString("apikey", "");

					auth.setAuth(String.valueOf(storedUid), storedApikey);
					try {
						auth.CooperationFB(fbid, ftk);
						
					} catch (Exception e) {
						new AlertDialog.Builder(Cooperation.this)
								.setMessage("ERROR!")
								.setNegativeButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												dialog.dismiss();
												finish();
											}
										}).show();
						return;
					}
					
					sns = getSharedPreferences("sns", MODE_PRIVATE);

					if (auth.getTk().equals("null")) {
						tw = false;
					} else {
						tw = true;
					}
					if (auth.getFbid().equals("null")) {
						fb = false;
					} else {
						fb = true;
					}
					snsEditor = sns.edit();
					snsEditor.putBoolean("tw", tw);
					snsEditor.putBoolean("fb", fb);
					snsEditor.commit();
					
					
					webView.clearCache(true);
					webView.clearHistory();
					finish();
				}
			}
		});

		webView.loadUrl(Start);
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flg = true;
		
		// Back steps through the WebView's page history first and leaves the activity only when
		// there is no earlier page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			
		} else {
			flg = super.onKeyDown(keyCode, event);
		}
		
		return flg;
	}
	
	
}
