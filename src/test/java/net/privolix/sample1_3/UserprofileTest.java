/*
 * Opens user 2's profile as user 1. The first test holds every AsyncTask in a list so the
 * placeholder icon is seen before any data arrives. It then runs the tasks and checks text,
 * counts, the 16-pixel icon, the picture grid and the buttons that start the follow, follower and
 * reaction lists. The second test checks the follow toggle against the service's friend record,
 * and that block asks first: declining blocks nothing, while accepting puts user 2 on the block
 * list and ends the follow.
 */
package net.privolix.sample1_3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import net.privolix.ServiceCase;

/** Another user's profile with its pictures, lists, follow toggle and block. */
public class UserprofileTest extends ServiceCase {

	private static Userprofile openKenta() {
		signIn(1);
		return open(Userprofile.class, new Intent(context(), Userprofile.class).putExtra("id", 2));
	}

	@Test
	public void showsTheUserAndTheirPicturesAndOpensTheLists() {
		List<Runnable> background = new ArrayList<>();
		// Tasks are collected instead of run. forEach runs them on this thread, and idle then
		// delivers their results on the main looper.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		Userprofile kenta = openKenta();
		ImageView icon = kenta.findViewById(R.id.icon_myprofile);
		assertEquals(R.drawable.icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
		background.forEach(Runnable::run);
		idle();
		assertEquals("Kenta Mori", text(kenta, R.id.username));
		assertEquals("Bikes and bread.", text(kenta, R.id.profile_myprofile));
		assertEquals("2", text(kenta, R.id.kawaiibutton_myprofile));
		assertEquals("2", text(kenta, R.id.Receivedbutton_myprofile));
		assertEquals("2", text(kenta, R.id.followersbutton_myprofile));
		assertEquals("2", text(kenta, R.id.followingbutton_myprofile));
		// The 16-pixel width marks the downloaded icon, which replaced the placeholder asserted
		// before.
		assertEquals(16, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
		GridView grid = kenta.findViewById(R.id.myprofile_gridview);
		assertEquals(2, grid.getAdapter().getCount());
		// Tapping the second grid item starts KawaiiDetail with the position extra "2".
		grid.performItemClick(null, 1, 0);
		Intent detail = shadowOf(kenta).getNextStartedActivity();
		assertEquals(KawaiiDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("position"));

		// counts[i] and lists[i] are paired by index, and each button must pass the viewed user's
		// id, 2.
		int[] counts = {R.id.followingbutton_myprofile, R.id.followersbutton_myprofile, R.id.kawaiibutton_myprofile};
		Class<?>[] lists = {FollowList.class, FollowerList.class, ReactionList.class};
		for (int i = 0; i < counts.length; i++) {
			kenta.findViewById(counts[i]).performClick();
			Intent next = shadowOf(kenta).getNextStartedActivity();
			assertEquals(lists[i].getName(), next.getComponent().getClassName());
			assertEquals(2, next.getIntExtra("id", 0));
		}
	}

	@Test
	public void followTogglesAndBlockAsksFirst() throws Exception {
		Userprofile kenta = openKenta();
		ImageView follow = kenta.findViewById(R.id.profile_follow_button);
		assertEquals(R.drawable.btn_nowfollowing_big, shadowOf(follow.getDrawable()).getCreatedFromResId());
		// The tap shows in the image and in the service at once: followerscount drops from 2 to 1,
		// and following again restores 2.
		follow.performClick();
		assertEquals(R.drawable.btn_follow, shadowOf(follow.getDrawable()).getCreatedFromResId());
		assertTrue(call("friend.php?fid=2", 1).matches(".*\"followerscount\":1,.*\"isfollow\":false.*"));
		follow.performClick();
		assertEquals(R.drawable.btn_nowfollowing_big, shadowOf(follow.getDrawable()).getCreatedFromResId());
		assertTrue(call("friend.php?fid=2", 1).matches(".*\"followerscount\":2,.*\"isfollow\":true.*"));

		kenta.findViewById(R.id.block).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Block this user?", shadowOf(ask).getMessage().toString());
		// The negative button declines, so listblock still reports result 0.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(call("listblock.php?", 1).contains("\"result\":0"));
		kenta.findViewById(R.id.block).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		String blocked = call("listblock.php?", 1);
		// After accepting, the block list reports result 1 with user 2 as its first entry, and the
		// follow is gone.
		assertTrue(blocked, blocked.matches(".*\"result\":1,\"friend\":\\[\\{\"id\":2,.*"));
		assertTrue(call("friend.php?fid=2", 1).contains("\"isfollow\":false"));
	}

	private static String text(Userprofile screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
