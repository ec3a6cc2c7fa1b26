/*
 * Checks the comment screen opened for picture 3 with level 2. Sending with empty text shows the
 * "Please Comment!" alert and keeps the screen open. Sending with text finishes the screen, and
 * detail2.php then lists the comment with evaluate 2 from user 5.
 */
package net.privolix.sample1_3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import net.privolix.ServiceCase;

public class KawaiiDetailCommentTest extends ServiceCase {

	@Test
	public void emptyTextIsRefusedElseTheCommentIsPostedWithTheLevel() throws IOException {
		signIn(5);
		KawaiiDetailComment write = open(KawaiiDetailComment.class,
				new Intent(context(), KawaiiDetailComment.class).putExtra("id", 3).putExtra("kawaiilevel", 2));
		write.findViewById(R.id.sousinbutton).performClick();
		assertEquals("Please Comment!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(write.isFinishing());

		((EditText) write.findViewById(R.id.coment)).setText("Where is it?");
		write.findViewById(R.id.sousinbutton).performClick();
		assertTrue(write.isFinishing());
		assertTrue(call("detail2.php?i=3&", 5).contains("\"comment\":\"Where is it?\",\"evaluate\":2,\"user\":{\"id\":5,"));
	}
}
