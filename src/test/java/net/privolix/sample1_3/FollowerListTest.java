/*
 * Checks the follower list of another user: its rows, the hidden button on the viewer's own row,
 * following a follower from the list, and which screen a row tap opens. Tapping the viewer's own
 * row starts MyProfile rather than Userprofile. The second test makes twenty new accounts follow
 * user 1 through follow.php, each using the uid and apikey from its own reply. It then calls the
 * adapter's addList directly to check paging with a refused key, with the valid key, and for a
 * user with no followers.
 */
package net.privolix.sample1_3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import net.privolix.ServiceCase;
import net.privolix.adapter.FollowerListAdapter;
import net.privolix.api.ApiCalling;

public class FollowerListTest extends ServiceCase {

	@Test
	public void listsFollowersTogglesAndOpensProfiles() throws Exception {
		signIn(1);
		FollowerList screen = open(FollowerList.class, new Intent(context(), FollowerList.class).putExtra("id", 2));
		ListView list = screen.findViewById(R.id.followlist);
		assertEquals("Yuto Ito\nHana Kato\n", texts(list));
		// Row 1 is Hana Kato, the signed-in user 1, so its follow button is hidden. Row 0, Yuto
		// Ito, shows the follow image.
		assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.follow_list_button).getVisibility());
		assertEquals(R.drawable.btn_follow_small, followButton(list, 0));
		// Following Yuto switches the drawable to the following image, and friend.php for fid 4
		// then reports isfollow true.
		list.getChildAt(0).findViewById(R.id.follow_list_button).performClick();
		idle();
		assertEquals(R.drawable.btn_nowfollowing, followButton(list, 0));
		assertTrue(call("friend.php?fid=4", 1).contains("\"isfollow\":true"));
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(Userprofile.class.getName(), next.getComponent().getClassName());
		assertEquals(4, next.getIntExtra("id", 0));
		// A tap on the viewer's own row starts MyProfile instead of a Userprofile for id 1.
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals("MyProfile", started(screen));

		// Another follower list leaves this one's taps as they were; the viewer's row, reused for
		// another user, shows the follow button again.
		open(FollowerList.class, new Intent(context(), FollowerList.class).putExtra("id", 1));
		// Opening the list for id 1 must not change the first screen's taps, so row 0 still opens
		// user 4.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(4, next(screen, Userprofile.class).getIntExtra("id", 0));
		// Reusing the viewer's row view as convertView for row 0 must make the follow button
		// visible again.
		View own = list.getChildAt(1);
		list.getAdapter().getView(0, own, list);
		assertEquals(View.VISIBLE, own.findViewById(R.id.follow_list_button).getVisibility());
	}

	@Test
	public void addListShowsTheNextPageAndLeavesARefusedOrEmptyOneAlone() throws Exception {
		// Each new account follows user 1 through follow.php, using the uid and apikey that the
		// regex pulls from its twitternew.php reply.
		for (int i = 0; i < 20; i++) {
			String reply = call("auth/twitternew.php?idtwitter=" + (7000 + i) + "&tk=t", 0);
			call("follow.php?i=1&" + reply.replaceFirst(".*?\"uid\":(\\d+),\"apikey\":\"(\\w+)\".*", "uid=$1&apikey=$2"), 0);
		}
		signIn(1);
		// The first page is full at 20 rows, so there is more to load.
		ListView list = followers(1);
		assertEquals(20, list.getCount());
		// With a refused key, addList must leave the adapter's count at 20.
		ApiCalling.setApikey("refused");
		((FollowerListAdapter) list.getAdapter()).addList(0);
		assertEquals(20, list.getAdapter().getCount());
		// With the valid key the next page arrives once the main looper is idled. The check only
		// requires more than 20 rows.
		ApiCalling.setApikey("seedkey1");
		((FollowerListAdapter) list.getAdapter()).addList(0);
		idle();
		assertTrue(list.getCount() > 20);
		// Reaching the new last row runs the end-of-list path once more and must not fail.
		list.setSelection(list.getCount() - 1);
		idle();
		// For id 6, which has no followers, addList must leave the empty adapter empty.
		ListView none = followers(6);
		((FollowerListAdapter) none.getAdapter()).addList(0);
		assertEquals(0, none.getAdapter().getCount());
	}

	/**
	 * Opens the follower list of the given user id and returns its ListView.
	 */
	private static ListView followers(int id) {
		return open(FollowerList.class, new Intent(context(), FollowerList.class).putExtra("id", id)).findViewById(R.id.followlist);
	}
}
