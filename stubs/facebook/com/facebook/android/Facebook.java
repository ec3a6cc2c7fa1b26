/*
 * Plain stand-in for Facebook's Android SDK sign-in service, which can't be had here. Nothing goes
 * over the network: the signed-in user's id and access token come from the Java system properties
 * facebook.id (default "100001") and facebook.token (default "fbtoken1").
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Sign-in for one app id. authorize succeeds at once, on the calling thread, with the token from
 * the facebook.token property; there is no dialog and no activity result.
 */
public class Facebook {

	private String accessToken;

	public Facebook(String appId) {
	}

	/** Signs in and hands the listener a Bundle whose "access_token" is the token. */
	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		accessToken = System.getProperty("facebook.token", "fbtoken1");
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		listener.onComplete(values);
	}

	/** The token from the last authorize, or null before any. */
	public String getAccessToken() {
		return accessToken;
	}

	/** Nothing to do: authorize never starts an activity. */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public interface DialogListener {

		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}
}
