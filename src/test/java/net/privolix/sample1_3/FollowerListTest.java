package net.privolix.sample1_3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import net.privolix.ServiceCase;

public class FollowerListTest extends ServiceCase {

	@Test
	public void listsFollowersTogglesAndOpensProfiles() throws Exception {
		signIn(1);
		FollowerList screen = open(FollowerList.class, new Intent(context(), FollowerList.class).putExtra("id", 2));
		ListView list = screen.findViewById(R.id.followlist);
		assertEquals("Yuto Ito\nHana Kato\n", texts(list));
		assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.follow_list_button).getVisibility());
		assertEquals(R.drawable.btn_follow_small, followButton(list, 0));
		list.getChildAt(0).findViewById(R.id.follow_list_button).performClick();
		idle();
		assertEquals(R.drawable.btn_nowfollowing, followButton(list, 0));
		assertTrue(call("friend.php?fid=4", 1).contains("\"isfollow\":true"));
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(Userprofile.class.getName(), next.getComponent().getClassName());
		assertEquals(4, next.getIntExtra("id", 0));
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals("MyProfile", started(screen));
	}
}
