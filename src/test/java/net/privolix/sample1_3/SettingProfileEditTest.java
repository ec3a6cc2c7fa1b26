/*
 * Signs in as user 1, edits the profile text and taps the decision button. A confirm dialog must
 * appear while the screen stays open. Only after the positive button and a looper run does
 * home.php return the new text and the screen finish.
 */
package net.privolix.sample1_3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import net.privolix.ServiceCase;

public class SettingProfileEditTest extends ServiceCase {

	@Test
	public void showsTheProfileAndSavesItAfterAsking() throws Exception {
		signIn(1);
		SettingProfileEdit screen = open(SettingProfileEdit.class);
		EditText profile = screen.findViewById(R.id.profile_profile_setting);
		assertEquals("Cats, coffee and rainy streets.", profile.getText().toString());
		// The ampersand in the new text must come back from home.php unchanged inside the JSON.
		profile.setText("Dogs & tea");
		screen.decision.performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Save your profile?", shadowOf(ask).getMessage().toString());
		assertFalse(screen.isFinishing());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(call("home.php", 1).contains("\"profile\":\"Dogs & tea\""));
		assertTrue(screen.isFinishing());
	}
}
