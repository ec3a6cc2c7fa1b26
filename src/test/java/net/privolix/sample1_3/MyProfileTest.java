/*
 * Checks the signed-in user's profile screen. It first shows the bundled icon, and only after the
 * held background tasks run does it show the name, profile text, four counts, server icon and grid
 * of the user's pictures. A tap on a cell opens KawaiiDetail with the picture id as a string. A
 * long press asks before deleting, after which mine.php and public.php no longer list the image
 * and the grid shifts. The second test checks that each count button opens its list with id 0, and
 * that without the "back" extra the back view is visible and finishes the screen.
 */
package net.privolix.sample1_3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import net.privolix.ServiceCase;

/** The signed-in user's profile, own pictures, deleting one, and the count lists. */
public class MyProfileTest extends ServiceCase {

	@Test
	public void showsTheAccountAndItsPicturesAndDeletesOneAfterAsking() throws Exception {
		signIn(1);
		// AsyncTask work is collected into this list instead of run, so the screen can be checked
		// before loading. Running the list later completes the loads.
		List<Runnable> background = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		MyProfile me = open(MyProfile.class, new Intent(context(), MyProfile.class).putExtra("back", true));
		ImageView icon = me.findViewById(R.id.icon_myprofile);
		// Before the collected tasks run, the icon is the bundled R.drawable.icon.
		assertEquals(R.drawable.icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
		background.forEach(Runnable::run);
		idle();
		assertEquals("Hana Kato", text(me, R.id.username));
		assertEquals("Cats, coffee and rainy streets.", text(me, R.id.profile_myprofile));
		assertEquals("4", text(me, R.id.kawaiibutton_myprofile));
		assertEquals("3", text(me, R.id.Receivedbutton_myprofile));
		assertEquals("4", text(me, R.id.followersbutton_myprofile));
		assertEquals("2", text(me, R.id.followingbutton_myprofile));
		assertEquals(16, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
		// With the "back" extra set to true the back view is hidden. The second test opens without
		// it and sees it visible.
		assertEquals(View.INVISIBLE, me.findViewById(R.id.back).getVisibility());
		GridView grid = me.findViewById(R.id.myprofile_gridview);
		assertEquals(3, grid.getAdapter().getCount());

		// Cell 0 is picture 8, so its position extra is "8". After the delete, cell 0 becomes
		// picture 3.
		grid.performItemClick(null, 0, 0);
		Intent detail = shadowOf(me).getNextStartedActivity();
		assertEquals(KawaiiDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("8", detail.getStringExtra("position"));

		// The long-click listener must return true to consume the press. Only the positive button
		// of its dialog removes the picture from both feeds.
		assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete this photo?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(2, grid.getAdapter().getCount());
		assertFalse(call("mine.php", 1).contains("images/8.png"));
		assertFalse(call("public.php", 0).contains("images/8.png"));
		grid.performItemClick(null, 0, 0);
		assertEquals("3", shadowOf(me).getNextStartedActivity().getStringExtra("position"));
	}

	@Test
	public void countsOpenTheListsAndBackClosesTheStandaloneScreen() {
		signIn(1);
		MyProfile me = open(MyProfile.class);
		me.findViewById(R.id.followingbutton_myprofile).performClick();
		assertList(me, FollowList.class);
		me.findViewById(R.id.followersbutton_myprofile).performClick();
		assertList(me, FollowerList.class);
		me.findViewById(R.id.kawaiibutton_myprofile).performClick();
		assertList(me, ReactionList.class);
		View back = me.findViewById(R.id.back);
		assertEquals(View.VISIBLE, back.getVisibility());
		back.performClick();
		assertTrue(me.isFinishing());
	}

	/**
	 * Checks that the next started activity is the given list class and carries id 0.
	 */
	private static void assertList(MyProfile me, Class<?> list) {
		Intent next = shadowOf(me).getNextStartedActivity();
		assertEquals(list.getName(), next.getComponent().getClassName());
		// The default of -1 makes a missing extra fail instead of passing as 0.
		assertEquals(0, next.getIntExtra("id", -1));
	}

	/**
	 * Returns the text of the TextView with the given id.
	 */
	private static String text(MyProfile me, int id) {
		return ((TextView) me.findViewById(id)).getText().toString();
	}
}
