/*
 * Plain stand-in for Facebook's Android SDK sign-in service, which can't be had here. Nothing goes
 * over the network: the signed-in user's id and access token come from the Java system properties
 * facebook.id (default "100001") and facebook.token (default "fbtoken1").
 */
package com.facebook.android;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

/**
 * Graph requests for a signed-in Facebook. Only "me" is served: it answers {"id":"<facebook.id>"}.
 * The answer is given at once on the calling thread, so the listener may touch views.
 */
public class AsyncFacebookRunner {

	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	/**
	 * Answers "me" through onComplete; any other path, or a Facebook not signed in, through
	 * onFacebookError. The state handed to the listener is the graph path.
	 */
	public void request(String graphPath, RequestListener listener) {
		if (facebook.getAccessToken() == null) {
			listener.onFacebookError(new FacebookError("not signed in"), graphPath);
		} else if (!"me".equals(graphPath)) {
			listener.onFacebookError(new FacebookError("unknown graph path: " + graphPath), graphPath);
		} else {
			String id = System.getProperty("facebook.id", "100001");
			listener.onComplete("{\"id\":" + JSONObject.quote(id) + "}", graphPath);
		}
	}

	public interface RequestListener {

		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);

		void onFacebookError(FacebookError e, Object state);
	}
}
