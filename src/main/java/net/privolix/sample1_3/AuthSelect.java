/*
 * Lets a user sign up with Twitter or Facebook. The Twitter button hands off to Auth with "SNS"
 * set to "Tw" and closes this screen. The Facebook button runs the Facebook SDK login here. After
 * authorize succeeds, an AsyncFacebookRunner fetches "me", PictureView.id takes the user id from
 * that response, and PicturePost.fbnew exchanges the id and access token for the server's uid and
 * apikey. These are stored and checked the same way Auth does, then Tabactivity opens.
 * onActivityResult must pass results on to the SDK for authorize to finish.
 */
package net.privolix.sample1_3;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import net.privolix.api.Authentication;
import net.privolix.api.ParameterData;
import net.privolix.api.PicturePost;
import net.privolix.api.PictureView;

public class AuthSelect extends Activity implements View.OnClickListener{
	public	ImageButton tw;
	public	ImageButton fb;
	private PicturePost pp;
	private PictureView pv;
	private Authentication auth;
	private Facebook facebook;
	private SharedPreferences sns;
	private SharedPreferences pref;
	private ParameterData pic;
	private AsyncFacebookRunner runner;
	private final String APPKEY="YOUR_FACEBOOK_APP_ID";
	private String TOKEN;
	private String UID;
	private boolean tw_check;
	private boolean fb_check;
	/**
	 * Permissions requested from Facebook by authorize.
	 */
	private String[] Permission = {"publish_stream", "read_stream", "offline_access"};

	@Override
	public void onDestroy(){
		super.onDestroy();
		pv = null;
		pp = null;
		pic = null;
		// Removes this activity as the buttons' click listener when the screen is destroyed.
		tw.setOnClickListener(null);
		fb.setOnClickListener(null);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newregister);
		pv = new PictureView();
		pp = new PicturePost();
		tw = (ImageButton)findViewById(R.id.twitter_register);
		tw.setOnClickListener(this);
		fb = (ImageButton)findViewById(R.id.facebook_register);
		fb.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		if(v == tw) {
			Intent i = new Intent(getApplication(), Auth.class);
			i.putExtra("SNS", "Tw");
			startActivity(i);
			AuthSelect.this.finish();
		}
		else if(v == fb) {
			// Created on the first Facebook tap and reused on later taps; onActivityResult calls
			// into it, so it has to be set by then.
			if(facebook == null) {
				facebook=new Facebook(APPKEY);
			}
			// Skips the login when the activity is already closing.
			if(!isFinishing()){
				facebook.authorize(this, Permission, new Facebook.DialogListener() {
					public void onComplete(Bundle values) {
						runner = new AsyncFacebookRunner(facebook);
						runner.request("me", new AsyncFacebookRunner.RequestListener() {
							public void onComplete(String response, Object state) {
								UID = pv.id(response);
								TOKEN = facebook.getAccessToken();
								pic = pp.fbnew(UID, TOKEN);
								// fbnew's result must carry "uid" as an integer string, or
								// parseInt throws, and must also carry "apikey".
								int ID = Integer.parseInt(pic.getParameter("uid"));
								String apikey = pic.getParameter("apikey");
								SharedPreferences pref = getSharedPreferences("auth", MODE_PRIVATE);
								SharedPreferences.Editor e = pref.edit();
								e.putInt("uid", ID);																//uidの保存
								e.putString("apikey", apikey);														//apikeyの保存
								e.commit();
								SharedPreferences Pref = getSharedPreferences("auth", MODE_PRIVATE);
								ID = Pref.getInt("uid", 0);														//uidの取り出し
								apikey = Pref.getString("apikey", "");												//apikeyの取り出し
								auth = new Authentication();
								// If the check is rejected, the user gets a toast and stays on
								// this screen with nothing more saved.
								if(!auth.setAuth(String.valueOf(ID),apikey)){							//認証情報のセット
									toast("Error.");
									return;
								}
								// Registration runs when getTk is the string "null".
								if(auth.getTk().equals("null")){													//認証で情報が保存されていなければ登録
									auth.RegisterFB();
								}
								SharedPreferences preference = getSharedPreferences("FastTime", MODE_PRIVATE);			//認証フラグをたてる
								SharedPreferences.Editor editor2 = preference.edit();
								editor2.putBoolean("Launched", true);
								editor2.commit();
								sns = getSharedPreferences("sns", MODE_PRIVATE);										//SNS連携情報をセットして保存
								// Each flag saved in "sns" is true when its value is anything
								// other than "null".
								if(auth.getTk().equals("null")){
									tw_check = false;
								} else {
									tw_check = true;
								}if(auth.getFbid().equals("null")){
									fb_check = false;
								} else {
									fb_check = true;
								}
								SharedPreferences.Editor snsEditor = sns.edit();
								snsEditor.putBoolean("tw", tw_check);
								snsEditor.putBoolean("fb", fb_check);
								snsEditor.commit();
								Intent i = new Intent(getApplication(), Tabactivity.class);					//mainへ移動
								i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);
								// Closes this screen from inside the request callback once
								// Tabactivity has been started.
								AuthSelect.this.finish();
							}
							public void onIOException(IOException e, Object state) {
								Log.d("facebook", e.toString());
								// Each request failure only logs and shows a toast; no state is
								// saved and the screen stays open.
								toast("errore");
							}
							public void onFileNotFoundException(FileNotFoundException e, Object state) {
								toast("error"+e);
							}
							public void onMalformedURLException(MalformedURLException e, Object state) {
								Log.d("facebook", e.toString());
								toast("error"+e);
								
							}
							public void onFacebookError(FacebookError e, Object state) {
								Log.d("facebook", e.toString());
								toast("error"+e);
							}
						});
					}
					// Login errors are logged and shown in a toast, and the buttons stay available
					// for another try.
					public void onFacebookError(FacebookError e) {
						Log.d("facebook", e.toString());
						Toast.makeText(getApplicationContext(), "error"+e, Toast.LENGTH_SHORT).show();
					}
					public void onError(DialogError e) {
						Log.d("facebook", e.toString());
						Toast.makeText(getApplicationContext(), "error"+e, Toast.LENGTH_SHORT).show();
					}
					// Cancelling the login leaves everything unchanged.
					public void onCancel() {}
				});
			}
		}
	}

	private void toast(final String text) {		//request listeners may be called off the UI thread
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		//バックキーの動作
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back always closes this screen.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the login result on to the SDK, so the authorize started in onClick can reach its
		// listener.
		facebook.authorizeCallback(requestCode, resultCode, data);
	}
}
