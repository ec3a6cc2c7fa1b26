/*
 * Drives the follow-list screen against the photo service that ServiceCase provides. The first
 * test signs in, reads the rows and toggles a follow button, then confirms the change through
 * friend.php. It also checks that tapping a row opens Userprofile with that row's user id. It then
 * opens lists for other ids to check an empty list, and that an earlier screen's taps and recycled
 * rows stay correct. The second test follows twenty new accounts so the first page is full, then
 * scrolls to the end with a refused key and then with the valid one.
 */
package net.privolix.sample1_3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import net.privolix.ServiceCase;
import net.privolix.api.ApiCalling;

public class FollowListTest extends ServiceCase {

	@Test
	public void listsFollowedUsersTogglesAndOpensProfiles() throws Exception {
		signIn(1);
		FollowList screen = open(FollowList.class);
		ListView list = screen.findViewById(R.id.followlist);
		assertEquals("Mika Sato\nKenta Mori\n", texts(list));
		// Row 1 starts in the following state. Clicking its button switches the drawable to the
		// follow image, and friend.php then reports isfollow false for user 2 while user 3 stays
		// followed.
		assertEquals(R.drawable.btn_nowfollowing, followButton(list, 1));
		list.getChildAt(1).findViewById(R.id.follow_list_button).performClick();
		idle();
		assertEquals(R.drawable.btn_follow_small, followButton(list, 1));
		assertTrue(call("friend.php?fid=2", 1).contains("\"isfollow\":false"));
		assertTrue(call("friend.php?fid=3", 1).contains("\"isfollow\":true"));
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(Userprofile.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("id", 0));
		// The list for id 6 is expected to have no followed users, so the adapter reports zero
		// rows.
		call("auth/twitternew.php?idtwitter=7100&tk=t", 0);
		ListView none = open(FollowList.class, new Intent(context(), FollowList.class).putExtra("id", 6)).findViewById(R.id.followlist);
		assertEquals(0, none.getCount());

		// Another follow list leaves this one's taps as they were; the viewer's row, reused for
		// another user, shows the follow button again.
		ListView kenta = open(FollowList.class, new Intent(context(), FollowList.class).putExtra("id", 2)).findViewById(R.id.followlist);
		// Opening another user's list must not redirect taps on the first screen, so row 1 still
		// opens user 2.
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals(2, next(screen, Userprofile.class).getIntExtra("id", 0));
		// In user 2's list, row 1 is the signed-in viewer and its follow button is hidden. Passing
		// that same view as convertView for row 0 must make the button visible again, so getView
		// has to reset visibility on every reuse.
		View own = kenta.getChildAt(1);
		assertEquals(View.INVISIBLE, own.findViewById(R.id.follow_list_button).getVisibility());
		kenta.getAdapter().getView(0, own, kenta);
		assertEquals(View.VISIBLE, own.findViewById(R.id.follow_list_button).getVisibility());
	}

	@Test
	public void reachingTheEndAddsTheNextPage() throws Exception {
		// Each pass creates an account through twitternew.php, pulls its uid from the reply with
		// the regex, and follows it as user 1. Twenty passes fill the first page.
		for (int i = 0; i < 20; i++) {
			String reply = call("auth/twitternew.php?idtwitter=" + (7000 + i) + "&tk=t", 0);
			call("follow.php?i=" + reply.replaceFirst(".*?\"uid\":(\\d+).*", "$1"), 1);
		}
		signIn(1);
		FollowList screen = open(FollowList.class);
		ListView list = screen.findViewById(R.id.followlist);
		// Together with the two seeded follows this makes 22 followed users, of which the first
		// page shows 20.
		assertEquals(20, list.getCount());
		// With a key the service refuses, reaching the last row must leave the count at 20.
		ApiCalling.setApikey("refused");
		list.setSelection(19);
		idle();
		assertEquals(20, list.getCount());
		// After the valid key is restored, reaching row 19 again must load the remaining 2, so a
		// refused request does not stop later paging.
		ApiCalling.setApikey("seedkey1");
		list.setSelection(19);
		idle();
		assertEquals(22, list.getCount());
		// Reaching the new end adds nothing more. The oldest follows come last, and
		// FollowList.Scroll is expected to be false afterwards.
		list.setSelection(21);
		idle();
		assertTrue(texts(list).endsWith("Twitter user 7000\nMika Sato\nKenta Mori\n"));
		assertFalse(FollowList.Scroll);
		// The last row, position 21, is Kenta Mori and must open user 2.
		list.performItemClick(list.getChildAt(list.getChildCount() - 1), 21, 0);
		assertEquals(2, shadowOf(screen).getNextStartedActivity().getIntExtra("id", 0));
	}
}
