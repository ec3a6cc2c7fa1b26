/*
 * Opens the SNS friend screen for the "Tw" and "Fb" keys as user 1. It checks names and follow
 * button images, and checks that a tap flips both the image and the follow state the service
 * reports. The last part adds one account on each SNS. New screens must then count one more
 * friend, while the lists opened earlier keep their old rows after a fresh layout.
 */
package net.privolix.sample1_3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;

import net.privolix.ServiceCase;

public class SNSFriendsTest extends ServiceCase {

	@Test
	public void showsSnsFriendsWithTheirFollowStateAndToggles() throws Exception {
		signIn(1);
		ListView list = friends("Tw");
		assertEquals("Yuto Ito\nKenta Mori\n", texts(list));
		assertEquals(R.drawable.btn_follow_small, followButton(list, 0));
		assertEquals(R.drawable.btn_nowfollowing, followButton(list, 1));
		// The tap is checked twice: once in the button image after idling, and once in the
		// service's friend record for user 4.
		list.getChildAt(0).findViewById(R.id.follow_list_button).performClick();
		idle();
		assertEquals(R.drawable.btn_nowfollowing, followButton(list, 0));
		assertTrue(call("friend.php?fid=4", 1).contains("\"isfollow\":true"));

		list = friends("Fb");
		assertEquals("Mika Sato\n", texts(list));
		assertEquals(R.drawable.btn_nowfollowing, followButton(list, 0));
		// The service check that follows runs without idling the looper first.
		list.getChildAt(0).findViewById(R.id.follow_list_button).performClick();
		assertTrue(call("friend.php?fid=3", 1).contains("\"isfollow\":false"));

		// Lists built later, each with one more friend, leave the earlier lists as they were.
		ListView tw = friends("Tw");
		call("auth/twitternew.php?idtwitter=7100&tk=t", 0);
		call("auth/fbnew.php?fbid=7200&ftk=t", 0);
		assertEquals(3, friends("Tw").getCount());
		assertEquals(2, friends("Fb").getCount());
		// requestLayout followed by idle makes the older lists bind their rows again before their
		// text is compared.
		tw.requestLayout();
		list.requestLayout();
		idle();
		assertEquals("Yuto Ito\nKenta Mori\n", texts(tw));
		assertEquals("Mika Sato\n", texts(list));
	}

	private static ListView friends(String sns) {
		SNSFriends screen = open(SNSFriends.class, new Intent(context(), SNSFriends.class).putExtra("SNS", sns));
		return screen.findViewById(R.id.followlist);
	}
}
