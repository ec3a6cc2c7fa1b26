/*
 * Shows the splash layout, then decides where the user goes next. With no active network it shows
 * a dialog whose OK button closes the activity; otherwise a Runnable posted for one second later
 * picks the next screen. That choice reads the first-run flag from the "FastTime" preferences and
 * the stored credentials from "auth". On a successful login the Runnable also records in "sns"
 * which social accounts are linked. Each route finishes this activity, so back does not return to
 * the splash.
 */
package net.privolix.sample1_3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

import net.privolix.api.Authentication;

public class StartupScreen extends Activity {
	
	public Authentication auth;
	public ConnectivityManager cm;
	private ProgressDialog Progress;
	private Context context;
	private SharedPreferences preference;
	private SharedPreferences.Editor editor;

	private SharedPreferences sp;
	private SharedPreferences sns;
	private SharedPreferences.Editor snsEditor;
	private boolean tw;
	private boolean fb;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		context = this;
		cm = (ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);
		preference = getSharedPreferences("FastTime", this.MODE_PRIVATE);
		editor = preference.edit(); 
		// getActiveNetworkInfo gives null when no network is active; in that case the Runnable is
		// never scheduled, and the activity waits for OK.
		NetworkInfo nInfo = cm.getActiveNetworkInfo();
		if(nInfo == null){
			new AlertDialog.Builder(this)
			.setIcon(R.drawable.icon)
			.setMessage("No Network.")
			.setNegativeButton("OK", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int whichButton){
					finish();
				}
			})
			.show();
		}else{
			Handler hdl = new Handler();
			// The Handler is bound to this thread's looper, so run executes on the UI thread after
			// 1000 ms.
			hdl.postDelayed(new splashHandler(), 1000);
		}
	}


	class splashHandler implements Runnable{
		public void run(){
			// The user left the splash with back before the second was up.
			if(isFinishing()){
				return;
			}

			// A missing "Launched" flag counts as a first run and sends the user to the tutorial.
			if(preference.getBoolean("Launched", false) == false){
				Intent i = new Intent(getApplication(),StartupTutorial.class);
				startActivity(i);
				StartupScreen.this.finish();
			}
			else{
				sp = getSharedPreferences("auth", MODE_PRIVATE);
				auth = new Authentication();
				// Absent credentials default to uid 0 and an empty key; setAuth receives the uid
				// as text.
				int UID = sp.getInt("uid", 0);
				String apikey = sp.getString("apikey", "");
				boolean authbool = auth.setAuth(String.valueOf(UID),apikey);
				if (authbool == false) {
					Intent i = new Intent(getApplication(),AuthSelect.class);
					startActivity(i);
					StartupScreen.this.finish();
				} else if (authbool == true) {
					sns = getSharedPreferences("sns",MODE_PRIVATE);
					// getTk and getFbid are compared with the literal text "null", so any other
					// value marks that account as linked.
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

					// commit writes synchronously, before the tab screen starts.
					snsEditor = sns.edit();
					snsEditor.putBoolean("tw", tw);
					snsEditor.putBoolean("fb", fb);
					snsEditor.commit();

					Intent i = new Intent(getApplication(),Tabactivity.class);
					startActivity(i);
					StartupScreen.this.finish();
				}
			}
		}
	}
}
