/*
 * Drives sign-in from AuthSelect against the seeded service. On the Twitter path, a tap on the tw
 * button starts Auth, whose WebView loads the service's auth/ page. The test fetches that page by
 * hand for its redirect, then passes the URL to the WebView client's onPageStarted. On the
 * Facebook path, the facebook.id and facebook.token properties set the account the sign-in gets,
 * and clearFacebook removes them after each test. Success stores uid, apikey and flags in
 * SharedPreferences and opens Tabactivity. A refused callback shows an error dialog that leads
 * back to AuthSelect.
 */
package net.privolix.sample1_3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import net.privolix.ServiceCase;

/** Sign-in from AuthSelect: Twitter through Auth's WebView, Facebook through the SDK. */
public class AuthSelectTest extends ServiceCase {

	@After
	public void clearFacebook() {
		System.clearProperty("facebook.id");
		System.clearProperty("facebook.token");
	}

	private static SharedPreferences prefs(String name) {
		return context().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private Auth twitterAuth() {
		AuthSelect select = open(AuthSelect.class);
		select.tw.performClick();
		Intent next = shadowOf(select).getNextStartedActivity();
		assertEquals(Auth.class.getName(), next.getComponent().getClassName());
		Auth auth = open(Auth.class, next);
		// Auth must load the service's auth/ page first, the same URL the test later fetches by
		// hand.
		assertEquals(service.domain() + "auth/", shadowOf(auth.webView).getLastLoadedUrl());
		return auth;
	}

	private static void callback(Auth auth, String url) {
		WebView web = auth.webView;
		// Auth reacts to the URL in onPageStarted, so calling it directly delivers the callback;
		// idle then runs the work it posted.
		shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
		idle();
	}

	private String get(String url) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Redirects aren't followed so that a 302 can be read and its Location returned as the
		// callback URL; any other reply returns its body.
		c.setInstanceFollowRedirects(false);
		try (InputStream in = c.getInputStream()) {
			return c.getResponseCode() == 302 ? c.getHeaderField("Location") : new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void twitterSignInStoresTheAccountAndOpensTabs() throws IOException {
		Auth auth = twitterAuth();
		String back = get(service.domain() + "auth/");
		// The callback URL has uid=<digits>& earlier on and ends with apikey=<key>, so the regex
		// keeps the digits and the substring starts 7 characters past "apikey=".
		String uid = back.replaceAll(".*uid=(\\d+)&.*", "$1");
		String apikey = back.substring(back.indexOf("apikey=") + 7);
		callback(auth, back);
		assertEquals(Integer.parseInt(uid), prefs("auth").getInt("uid", 0));
		assertEquals(apikey, prefs("auth").getString("apikey", ""));
		assertTrue(prefs("FastTime").getBoolean("Launched", false));
		assertTrue(prefs("sns").getBoolean("tw", false));
		assertFalse(prefs("sns").getBoolean("fb", true));
		String tokens = get(service.domain() + "mytokens.php?uid=" + uid + "&apikey=" + apikey);
		// The service must now hold, for the new user, the Twitter token that Auth obtained.
		assertTrue(tokens, tokens.contains("\"tk\":\"" + auth.auth.getTk() + "\""));
		assertEquals("Tabactivity", started(auth));
		assertTrue(auth.isFinishing());
	}

	@Test
	public void refusedTwitterCallbackShowsErrorAndReturnsToAuthSelect() {
		Auth auth = twitterAuth();
		// uid 1 with wrongkey is a pair the service refuses, so no preference may be set.
		callback(auth, service.domain() + "auth/?c=thanks&uid=1&apikey=wrongkey");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error.", shadowOf(dialog).getMessage().toString());
		assertFalse(prefs("FastTime").getBoolean("Launched", false));
		// Only confirming the dialog sends the user back to AuthSelect and finishes Auth.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("AuthSelect", started(auth));
		assertTrue(auth.isFinishing());
	}

	@Test
	public void backGoesBackInThePageBeforeClosing() {
		Auth auth = twitterAuth();
		// Two history entries let goBack succeed once; the second back then finds no earlier page
		// and closes the screen.
		shadowOf(auth.webView).pushEntryToHistory(service.domain() + "auth/");
		shadowOf(auth.webView).pushEntryToHistory(service.domain() + "auth/?next");
		back(auth);
		assertEquals(1, shadowOf(auth.webView).getGoBackInvocations());
		assertFalse(auth.isFinishing());
		back(auth);
		assertTrue(auth.isFinishing());
	}

	private static void back(Auth auth) {
		// Both down and up are sent, as a real key press delivers them.
		auth.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		auth.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	@Test
	public void facebookSignInStoresTheAccountAndOpensTabs() throws IOException {
		// Facebook id 200003 belongs to seeded user 3, so sign-in resolves to uid 3 with seedkey3
		// and stores the new token fb-tk-new for that account.
		System.setProperty("facebook.id", "200003");
		System.setProperty("facebook.token", "fb-tk-new");
		AuthSelect select = open(AuthSelect.class);
		select.fb.performClick();
		idle();
		assertEquals(3, prefs("auth").getInt("uid", 0));
		assertEquals("seedkey3", prefs("auth").getString("apikey", ""));
		assertTrue(prefs("FastTime").getBoolean("Launched", false));
		assertFalse(prefs("sns").getBoolean("tw", true));
		assertTrue(prefs("sns").getBoolean("fb", false));
		assertTrue(call("mytokens.php", 3).contains("\"ftk\":\"fb-tk-new\""));
		assertEquals("Tabactivity", started(select));
		assertTrue(select.isFinishing());
	}
}
