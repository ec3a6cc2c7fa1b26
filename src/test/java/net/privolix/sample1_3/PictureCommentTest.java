/*
 * Prepares what the posting screen reads: an edited JPEG and a trimmed JPEG on external storage,
 * their paths in the "bitmap" and "filename" preferences, and the SNS flags in "sns". The test
 * checks the two SNS buttons, then posts twice. With the service stopped the upload fails and the
 * trimmed file stays. After a restart on the same port it succeeds, deletes the trimmed file and
 * reports its path to the media scanner. Confirming the success dialog opens the tabs and finishes
 * the screen.
 */
package net.privolix.sample1_3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import net.privolix.ServiceCase;
import net.privolix.api.ApiCalling;
import photoservice.PhotoService;

/** The edited photo is posted with its comment and then listed on public.php. */
public class PictureCommentTest extends ServiceCase {

	@Test
	public void postsThePhotoWithItsCommentAndReturnsToTheTabs() throws Exception {
		signIn(1);
		File root = Environment.getExternalStorageDirectory();
		File edited = jpeg(new File(root, "KawaiiPic/Kawaii20240101_120000.jpg"));
		File trimmed = jpeg(new File(root, "Trimming/20240101120000000.jpg"));
		context().getSharedPreferences("bitmap", Context.MODE_PRIVATE).edit().putString("filename", edited.getPath()).commit();
		context().getSharedPreferences("filename", Context.MODE_PRIVATE).edit().putString("picturename", trimmed.getPath()).commit();
		context().getSharedPreferences("sns", Context.MODE_PRIVATE).edit().putBoolean("tw", true).putBoolean("fb", false).commit();
		PictureComment post = open(PictureComment.class);

		// Facebook is off in the preferences, so tapping it starts Cooperation with SNS "Fb"
		// instead of toggling.
		post.findViewById(R.id.transmits_fb).performClick();
		Intent link = shadowOf(post).getNextStartedActivity();
		assertEquals(Cooperation.class.getName(), link.getComponent().getClassName());
		assertEquals("Fb", link.getStringExtra("SNS"));
		// Twitter is on, so one tap switches it off and shows tw_off.
		post.findViewById(R.id.transmits_twitter).performClick();
		assertEquals(R.drawable.tw_off, shadowOf(post.findViewById(R.id.transmits_twitter).getBackground()).getCreatedFromResId());

		((EditText) post.findViewById(R.id.coment)).setText("Picnic by the river");
		// With the service stopped the upload fails, and the trimmed file must survive so the post
		// can be retried.
		service.stop();
		AlertDialog failed = transmit(post);
		assertEquals("transmit failed", shadowOf(failed).getMessage().toString());
		assertTrue(trimmed.exists());
		failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The new service listens on the port parsed from ApiCalling's domain, so the app's
		// configured address reaches it again.
		service = PhotoService.start(URI.create(ApiCalling.getDomain()).getPort());

		AlertDialog done = transmit(post);
		assertEquals("transmit complete", shadowOf(done).getMessage().toString());
		assertFalse(trimmed.exists());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(trimmed.getPath()));
		String listed = call("public.php", 0);
		// (?s) lets the match span lines. [^{]* keeps the comment, image name and user inside the
		// same picture object, and the new picture is expected as id 9 with a .jpg name.
		assertTrue(listed, listed.matches("(?s).*\"id\":9,\"comment\":\"Picnic by the river\"[^{]*\"imagename\":\"images/9.jpg\"[^{]*\"user\":\\{\"id\":1,.*"));

		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Tabactivity", started(post));
		assertTrue(post.isFinishing());
	}

	/** Presses transmit and waits for the upload thread's answer. */
	private static AlertDialog transmit(PictureComment post) throws InterruptedException {
		post.findViewById(R.id.sousinbutton).performClick();
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		// The upload runs on its own thread. The loop polls up to 200 times, 25 ms apart (about 5
		// seconds), idling the main looper each time until the latest dialog is no longer the
		// ProgressDialog. If time runs out, the progress dialog itself is returned.
		for (int i = 0; i < 200 && done instanceof ProgressDialog; i++) {
			Thread.sleep(25);
			idle();
			done = ShadowAlertDialog.getLatestAlertDialog();
		}
		return done;
	}

	/**
	 * Writes a 32×32 magenta JPEG to the given path, creating its parent folders, and returns the
	 * file.
	 */
	private static File jpeg(File file) throws IOException {
		file.getParentFile().mkdirs();
		Bitmap photo = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.MAGENTA);
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}
}
