/*
 * Exercises the picture detail screen, opened with the picture id as a string position extra. It
 * reads the list rows in order: poster, age, caption, reaction count and report link, then the
 * reactions, a comments heading and the comments. It also checks the picture and where each
 * tappable row or view leads. Reporting goes through a confirmation dialog and is checked by
 * reading PhotoService's private reports field. The kawaii button raises a level meter, and the
 * level is sent when the screen is left by destroy, a reaction row or the back key.
 */
package net.privolix.sample1_3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import net.privolix.ServiceCase;
import photoservice.PhotoService;

public class KawaiiDetailTest extends ServiceCase {

	@Test
	public void showsPictureAndReactionsOpensProfilesReportsAndSendsTheLevel() throws Exception {
		signIn(3);
		ActivityController<KawaiiDetail> screen = Robolectric.buildActivity(KawaiiDetail.class,
				new Intent(context(), KawaiiDetail.class).putExtra("position", "1")).setup();
		// Idling lets the detail load finish before the rows are read.
		idle();
		KawaiiDetail detail = screen.get();
		ListView rows = detail.findViewById(R.id.detail_view);
		StringBuilder all = new StringBuilder();
		// The list only builds views for visible rows. Each row is scrolled into view and read
		// through its child index relative to the first visible position.
		for (int i = 0; i < rows.getCount(); i++) {
			rows.setSelection(i);
			idle();
			all.append(texts(rows.getChildAt(i - rows.getFirstVisiblePosition())));
		}
		assertEquals("Hana Kato\n1 year  ago\nMorning coffee\n( 1 )\nReport\nMika Sato\nUltra kawaii\n"
				+ "Kenta Mori\nSuper kawaii\nComments\nKenta Mori\nSo cute!\n", all.toString());
		ImageView image = detail.findViewById(R.id.public_comment_image);
		// The picture must be the decoded bitmap from the service, whose width is 16.
		assertEquals(16, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		// Row 0 holds the picture's header and starts nothing. Row 3, the Comments heading, is
		// disabled, while row 4, a comment, is enabled.
		rows.performItemClick(null, 0, 0);
		assertEquals(null, started(detail));
		assertFalse(rows.getAdapter().isEnabled(3));
		assertTrue(rows.getAdapter().isEnabled(4));
		// Row 1 is the viewer's own reaction (user 3) and opens MyProfile. Row 2 is another user's
		// reaction and opens Userprofile with id 2, and comment row 4 behaves the same way.
		rows.performItemClick(null, 1, 0);
		next(detail, MyProfile.class);
		rows.performItemClick(null, 2, 0);
		assertEquals(2, next(detail, Userprofile.class).getIntExtra("id", 0));
		rows.performItemClick(null, 4, 0);
		assertEquals(2, next(detail, Userprofile.class).getIntExtra("id", 0));
		// The poster's area opens user 1's profile, and the comment link opens the comment screen
		// for picture 1.
		detail.findViewById(R.id.public_coment_userview_move).performClick();
		assertEquals(1, next(detail, Userprofile.class).getIntExtra("id", 0));
		detail.findViewById(R.id.public_coment_coment_trafic).performClick();
		assertEquals(1, next(detail, KawaiiDetailComment.class).getIntExtra("id", 0));

		detail.findViewById(R.id.report).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The report list stays "[]" until the dialog's positive button is pressed. After that, a
		// report from user 3 for picture 1 is stored.
		assertEquals("[]", reports());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(reports().startsWith("[Report[uid=3, pid=1,"));

		// Six presses leave the meter on metor05, and the level later sent is 5.
		for (int i = 0; i < 6; i++) {
			detail.findViewById(R.id.public_coment_kawaiibutton).performClick();
		}
		ImageView meter = detail.findViewById(R.id.public_coment_kawaiilevel);
		assertEquals(R.drawable.metor05, shadowOf(meter.getDrawable()).getCreatedFromResId());
		detail.findViewById(R.id.back_detail).performClick();
		assertTrue(detail.isFinishing());
		// The level is checked only after the activity is paused, stopped and destroyed. The
		// reaction is expected with id 10, an empty comment and evaluate 5.
		screen.pause().stop().destroy();
		assertTrue(call("detail2.php?i=1&", 3).contains("{\"id\":10,\"comment\":\"\",\"evaluate\":5,\"user\":{\"id\":3,"));
	}

	@Test
	public void leavingByAReactionRowOrTheBackKeySendsTheLevel() throws Exception {
		signIn(3);
		KawaiiDetail bike = open(KawaiiDetail.class, new Intent(context(), KawaiiDetail.class).putExtra("position", "2"));
		// One press, then a tap on reaction row 1 (user 1), must both open that profile and send
		// level 1 for picture 2.
		bike.findViewById(R.id.public_coment_kawaiibutton).performClick();
		((ListView) bike.findViewById(R.id.detail_view)).performItemClick(null, 1, 0);
		assertEquals(1, next(bike, Userprofile.class).getIntExtra("id", 0));
		assertTrue(call("detail2.php?i=2&", 3).contains("\"evaluate\":1,\"user\":{\"id\":3,"));

		KawaiiDetail snow = open(KawaiiDetail.class, new Intent(context(), KawaiiDetail.class).putExtra("position", "5"));
		for (int i = 0; i < 3; i++) {
			snow.findViewById(R.id.public_coment_kawaiibutton).performClick();
		}
		// Three presses followed by the back key finish the screen and send level 3 for picture 5.
		snow.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(snow.isFinishing());
		assertTrue(call("detail2.php?i=5&", 3).contains("\"evaluate\":3,\"user\":{\"id\":3,"));
	}

	/**
	 * Reads PhotoService's private reports field by reflection on this test's service instance and
	 * returns its toString, which is "[]" when no report exists.
	 */
	private String reports() throws ReflectiveOperationException {
		Field reports = PhotoService.class.getDeclaredField("reports");
		reports.setAccessible(true);
		return reports.get(service).toString();
	}
}
