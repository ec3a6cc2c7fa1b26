/*
 * Runs SearchKawaiipicAdapter in a bare host activity as user 3 against the seeded service. It
 * checks the listed names and each row's follow drawable, and that a tap on a follow button both
 * flips the drawable and records the follow on the service. It then checks that the adapter keeps
 * the users it loaded when it was built.
 */
package net.privolix.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import net.privolix.ServiceCase;
import net.privolix.sample1_3.R;

public class SearchKawaiipicAdapterTest extends ServiceCase {

	@Test
	public void listsSearchedUsersWithFollowToggles() throws Exception {
		signIn(3);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ListView list = new ListView(host);
		host.setContentView(list);
		list.setAdapter(new SearchKawaiipicAdapter(host));
		idle();
		assertEquals("Yuto Ito\nKenta Mori\nHana Kato\n", texts(list));
		assertEquals(R.drawable.btn_follow_small, followButton(list, 1));
		assertEquals(R.drawable.btn_nowfollowing, followButton(list, 2));
		// Row 1 is user 2: after the tap, friend.php for user 2, asked as user 3, reports the
		// follow.
		list.getChildAt(1).findViewById(R.id.follow_list_button).performClick();
		idle();
		assertEquals(R.drawable.btn_nowfollowing, followButton(list, 1));
		assertTrue(call("friend.php?fid=2", 3).contains("\"isfollow\":true"));

		// A later adapter, with one more user, leaves this list as it was.
		call("auth/twitternew.php?idtwitter=7100&tk=t", 0);
		// The Twitter sign-up above made a fourth user, which only a newly built adapter counts.
		assertEquals(4, new SearchKawaiipicAdapter(host).getCount());
		// A relayout makes the list read its own adapter again, so three names here shows that
		// adapter still holds its first result.
		list.requestLayout();
		idle();
		assertEquals("Yuto Ito\nKenta Mori\nHana Kato\n", texts(list));
	}
}
