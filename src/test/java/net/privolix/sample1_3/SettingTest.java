/*
 * Exercises the settings screen. It covers friend search per SNS with and without a linked
 * account, the buttons that start other screens, the two upload toggles, logout, and destroying
 * the screen while a search is still running. The SNS link flags live in the "sns" preferences,
 * and the screen is opened again after they change. A search shows a progress dialog: awaitSearch
 * polls until that dialog closes, and stored reads the service's user record by reflection.
 */
package net.privolix.sample1_3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import net.privolix.ServiceCase;

public class SettingTest extends ServiceCase {

	@Test
	public void friendSearchPerSns() throws Exception {
		// Signed in as user 3: with the flags unset, each search button only shows an alert asking
		// for the account.
		signIn(3);
		Setting setting = open(Setting.class);
		setting.search_tw.performClick();
		assertEquals("Please setting Twitter account", message());
		setting.search_fb.performClick();
		assertEquals("Please setting Facebook account.", message());
		// commit writes synchronously, so the screen opened next sees both flags set.
		context().getSharedPreferences("sns", Context.MODE_PRIVATE).edit().putBoolean("tw", true).putBoolean("fb", true).commit();
		setting = open(Setting.class);
		setting.search_tw.performClick();
		awaitSearch();
		// With Tw linked, the search finds no new friends and says so in an alert. With Fb linked,
		// the search instead starts SNSFriends with the "Fb" key.
		assertEquals("No new Twitter friends are on Kawaii pic.", message());
		setting.search_fb.performClick();
		awaitSearch();
		Intent next = shadowOf(setting).getNextStartedActivity();
		assertEquals(SNSFriends.class.getName(), next.getComponent().getClassName());
		assertEquals("Fb", next.getStringExtra("SNS"));
	}

	@Test
	public void buttonsOpenTheirScreensSwitchUploadsAndLogOut() throws Exception {
		signIn(1);
		Setting setting = open(Setting.class);
		assertEquals("BlackList", click(setting, setting.black));
		assertEquals("SettingProfileEdit", click(setting, setting.setting_profile));
		assertEquals("SettingTutorial", click(setting, setting.tutorial));
		assertEquals("SettingAgreement", click(setting, setting.code));
		setting.setting_tw.performClick();
		assertEquals("Tw", shadowOf(setting).getNextStartedActivity().getStringExtra("SNS"));
		setting.setting_fb.performClick();
		Intent next = shadowOf(setting).getNextStartedActivity();
		assertEquals(Cooperation.class.getName(), next.getComponent().getClassName());
		assertEquals("Fb", next.getStringExtra("SNS"));

		// Each tap flips the background between the plain image and the _check image. After two
		// taps twitpic shows _check again, and one tap on yfrog shows _check. The service's record
		// for user 1 must then hold both flags true.
		setting.upload_tp.performClick();
		assertEquals(R.drawable.btn_twitpic, shadowOf(setting.upload_tp.getBackground()).getCreatedFromResId());
		setting.upload_tp.performClick();
		setting.upload_yf.performClick();
		assertEquals(R.drawable.btn_twitpic_check, shadowOf(setting.upload_tp.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.btn_yflog_check, shadowOf(setting.upload_yf.getBackground()).getCreatedFromResId());
		assertTrue(stored("twitpic"));
		assertTrue(stored("yfrog"));

		// Logout starts AuthSelect, resets uid to 0 and apikey to an empty string in the "auth"
		// preferences, and finishes the screen.
		assertEquals("AuthSelect", click(setting, setting.logout));
		SharedPreferences auth = context().getSharedPreferences("auth", Context.MODE_PRIVATE);
		assertEquals(0, auth.getInt("uid", -1));
		assertEquals("", auth.getString("apikey", null));
		assertTrue(setting.isFinishing());
	}

	@Test
	public void destroyedDuringSearchClosesTheSpinnerAndShowsNothingLater() throws Exception {
		signIn(3);
		context().getSharedPreferences("sns", Context.MODE_PRIVATE).edit().putBoolean("tw", true).commit();
		// setup runs create, start and resume. The dynamic proxy records the name of every
		// lifecycle callback, so a failing assert prints the calls that did happen.
		ActivityController<Setting> screen = Robolectric.buildActivity(Setting.class).setup();
		List<String> calls = new ArrayList<>();
		screen.get().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] {Application.ActivityLifecycleCallbacks.class}, (p, m, a) -> calls.add(m.getName())));
		screen.get().search_tw.performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		// Destroying the screen while the search is out must dismiss its progress dialog.
		screen.destroy();
		assertTrue(calls.toString(), calls.contains("onActivityDestroyed"));
		assertFalse(progress.isShowing());
		// The private handler is read by reflection. The loop waits up to 500 × 10 ms, about 5 s,
		// for message 0 to be queued; idle then delivers it. The latest dialog must still be the
		// progress dialog, so the late result opens no new one.
		Field handler = Setting.class.getDeclaredField("handler");
		handler.setAccessible(true);
		for (int i = 0; i < 500 && !((Handler) handler.get(screen.get())).hasMessages(0); i++) {
			Thread.sleep(10);
		}
		idle();
		assertSame(progress, ShadowDialog.getLatestDialog());
	}

	/**
	 * Taps the button and returns what started reports for the next started activity; the callers
	 * compare it with simple class names.
	 */
	private static String click(Setting setting, View button) {
		button.performClick();
		return started(setting);
	}

	/**
	 * Message text of the most recent alert dialog.
	 */
	private static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Polls at most 500 times, 10 ms apart, and runs the main looper each time so the search
	 * result can be handled. It fails if the dialog is still showing after about 5 s. It expects
	 * the latest dialog to be the search's progress dialog.
	 */
	private static void awaitSearch() throws InterruptedException {
		Dialog progress = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 500 && progress.isShowing(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertFalse(progress.isShowing());
	}

	/**
	 * Reads the service's private users map, takes user 1's record and returns the named boolean
	 * field. A missing field throws NoSuchFieldException.
	 */
	private boolean stored(String name) throws Exception {
		Field users = service.getClass().getDeclaredField("users");
		users.setAccessible(true);
		Object me = ((Map<?, ?>) users.get(service)).get(1);
		Field flag = me.getClass().getDeclaredField(name);
		flag.setAccessible(true);
		return flag.getBoolean(me);
	}
}
