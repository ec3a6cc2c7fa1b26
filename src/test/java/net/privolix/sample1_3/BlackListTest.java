/*
 * Signs in as user 3, whose seeded block list holds one user, and opens BlackList. A tap on the
 * row's button asks before unblocking, and the block leaves listblock.php only after the positive
 * answer. A tap on the row opens that user's profile.
 */
package net.privolix.sample1_3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import net.privolix.ServiceCase;

public class BlackListTest extends ServiceCase {

	@Test
	public void listsBlockedUsersUnblocksAfterAskingAndOpensTheProfile() throws Exception {
		signIn(3);
		BlackList screen = open(BlackList.class);
		ListView list = screen.findViewById(R.id.followlist);
		assertEquals("Sora Abe\n", texts(list));
		list.getChildAt(0).findViewById(R.id.follow_list_button).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Unblock this user?", shadowOf(ask).getMessage().toString());
		// A window token shows the dialog was attached to the screen's window, not left unshown.
		assertNotNull(ask.getWindow().getAttributes().token);
		// Before the answer, the service still reports the block as result 1.
		assertTrue(call("listblock.php", 3).contains("\"result\":1"));
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(call("listblock.php", 3).contains("\"result\":0"));
		// The row stays after the unblock, and a tap on it passes user id 5 to Userprofile.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(Userprofile.class.getName(), next.getComponent().getClassName());
		assertEquals(5, next.getIntExtra("id", 0));
	}
}
