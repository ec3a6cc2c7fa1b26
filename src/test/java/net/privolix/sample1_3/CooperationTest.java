/*
 * Links Twitter and then Facebook to signed-in user 5 through Cooperation. For each SNS the test
 * requests the WebView's URL by hand without following redirects and reads the callback URL from
 * Location. It looks up the linked id through mytokens.php with the callback's credentials, then
 * delivers the callback to the WebView client, after which the screen finishes. The sns
 * preferences and stored tokens must then show both links.
 */
package net.privolix.sample1_3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import net.privolix.ServiceCase;

/** Linking Twitter and then Facebook to the signed-in account through Cooperation's WebView. */
public class CooperationTest extends ServiceCase {

	private String link(String sns, String start, String key) throws IOException {
		Cooperation screen = open(Cooperation.class, new Intent(context(), Cooperation.class).putExtra("SNS", sns));
		HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(screen.webView).getLastLoadedUrl()).openConnection();
		c.setInstanceFollowRedirects(false);
		// The loaded URL answers with a redirect whose Location is the callback, carrying uid and
		// apikey at its tail.
		String back = c.getHeaderField("Location");
		assertTrue(back, back.startsWith(service.domain() + start));
		// The query is cut from uid= on, so mytokens.php receives the same credentials the
		// callback carries.
		String tokens = new String(new URL(service.domain() + "mytokens.php?" + back.substring(back.indexOf("uid=")))
				.openStream().readAllBytes(), StandardCharsets.UTF_8);
		// The regex keeps the quoted id under key, so the returned "key":"id" fragment can be
		// matched in later token replies.
		String id = tokens.replaceAll(".*\"" + key + "\":(\"\\w+\").*", "$1");
		WebView web = screen.webView;
		shadowOf(web).getWebViewClient().onPageStarted(web, back, null);
		idle();
		assertTrue(screen.isFinishing());
		return "\"" + key + "\":" + id;
	}

	@Test
	public void linksTwitterThenFacebookToTheSignedInAccount() throws IOException {
		signIn(5);
		SharedPreferences sns = context().getSharedPreferences("sns", Context.MODE_PRIVATE);
		String twitter = link("Tw", "auth/?c=thanks&uid=", "idtwitter");
		assertTrue(sns.getBoolean("tw", false));
		assertFalse(sns.getBoolean("fb", true));
		String tokens = call("mytokens.php", 5);
		assertTrue(tokens, tokens.contains(twitter));
		// After only the Twitter link, the account has no Facebook id yet.
		assertTrue(tokens, tokens.contains("\"fbid\":null"));
		String facebook = link("Fb", "auth/facebookauth.php?status_message=thanks&uid=", "fbid");
		assertTrue(sns.getBoolean("tw", false));
		assertTrue(sns.getBoolean("fb", false));
		tokens = call("mytokens.php", 5);
		assertTrue(tokens, tokens.contains(twitter));
		assertTrue(tokens, tokens.contains(facebook));
	}
}
