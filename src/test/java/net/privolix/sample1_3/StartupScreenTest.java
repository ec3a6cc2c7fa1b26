/*
 * Covers the routes the splash screen takes after its one-second delay. With no active network, an
 * alert is shown and nothing is started. With a key the service refuses, AuthSelect is started.
 * With accepted credentials, the tabs open and the SNS flags are rewritten from the service.
 */
package net.privolix.sample1_3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import net.privolix.ServiceCase;

/** Start routing: no network, refused and accepted stored credentials. */
public class StartupScreenTest extends ServiceCase {

	/**
	 * idleFor advances the paused main looper's clock by one second and runs every task due within
	 * it.
	 */
	private static StartupScreen splashAfterOneSecond() {
		StartupScreen splash = open(StartupScreen.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return splash;
	}

	@Test
	public void noNetworkShowsTheDialogAndOkCloses() {
		// A null active network info is how the connectivity shadow reports that there is no
		// connection.
		shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		StartupScreen splash = splashAfterOneSecond();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No Network.", shadowOf(dialog).getMessage().toString());
		assertNull(started(splash));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void refusedCredentialsOpenAuthSelect() {
		signIn(1);
		// Overwriting apikey after signIn keeps the stored uid but gives the service a key it
		// refuses.
		context().getSharedPreferences("auth", Context.MODE_PRIVATE).edit().putString("apikey", "wrongkey").commit();
		StartupScreen splash = splashAfterOneSecond();
		assertEquals("AuthSelect", started(splash));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void acceptedCredentialsStoreSnsFlagsAndOpenTabs() {
		signIn(2);
		SharedPreferences sns = context().getSharedPreferences("sns", Context.MODE_PRIVATE);
		// The flags are stored opposite to the asserted result: after routing, tw reads true and
		// fb reads false, so the splash wrote both.
		sns.edit().putBoolean("tw", false).putBoolean("fb", true).commit();
		StartupScreen splash = splashAfterOneSecond();
		assertEquals("Tabactivity", started(splash));
		assertTrue(sns.getBoolean("tw", false));
		assertFalse(sns.getBoolean("fb", true));
	}
}
