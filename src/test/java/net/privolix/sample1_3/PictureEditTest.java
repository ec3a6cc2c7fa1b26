/*
 * Each test opens PictureEdit on a 48×48 gradient PNG written to Trimming/work.png, passing its
 * path as the "Uri" extra, and reads pixels from the bitmap the image view shows. The first test
 * applies each effect button in turn, checking that the picture changes, the view shows
 * PictureEdit.bitmap, and reset restores the original exactly. The second saves after one filter
 * and decodes the JPEG to check its format, width and that it is closer to the edited picture than
 * to the original. The third checks cancel and back.
 */
package net.privolix.sample1_3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import net.privolix.ServiceCase;

/** Filters, overlays and whitening on the working file; reset, decide, back and cancel. */
public class PictureEditTest extends ServiceCase {
	/**
	 * Path of the working picture, rewritten before each test so that no test sees another's
	 * edits.
	 */
	private File work;

	@Before
	public void writeWorkFile() throws IOException {
		work = new File(Environment.getExternalStorageDirectory(), "Trimming/work.png");
		work.getParentFile().mkdirs();
		Bitmap photo = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 48; y++) {
			for (int x = 0; x < 48; x++) {
				// Every pixel gets its own colour from x and y (red 0 to 235, green 60 to 201,
				// blue fixed at 120). A colour filter therefore cannot leave every pixel
				// unchanged.
				photo.setPixel(x, y, Color.rgb(x * 5, 60 + y * 3, 120));
			}
		}
		try (FileOutputStream out = new FileOutputStream(work)) {
			// PNG is lossless, so the editor starts from exactly these pixels.
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private PictureEdit openEditor() {
		return open(PictureEdit.class, new Intent(context(), PictureEdit.class).putExtra("Uri", work.getPath()));
	}

	@Test
	public void everyEffectChangesThePictureAndResetRestoresIt() {
		PictureEdit edit = openEditor();
		int[] original = pixels(edit);
		int[] buttons = {R.id.sepia, R.id.soft, R.id.letro, R.id.brightness, R.id.film, R.id.sunset, R.id.vintage,
				R.id.girly, R.id.fancy, R.id.hearts, R.id.bihaku_normal, R.id.bihaku_more, R.id.bihaku_most};
		for (int button : buttons) {
			edit.findViewById(button).performClick();
			idle();
			String name = edit.getResources().getResourceEntryName(button);
			// Each effect must change at least one pixel, and the view must show the static
			// PictureEdit.bitmap object itself. The resource entry name labels any failure.
			assertFalse(name, Arrays.equals(original, pixels(edit)));
			assertSame(name, PictureEdit.bitmap, ((BitmapDrawable) edit.imgView.getDrawable()).getBitmap());
			edit.findViewById(R.id.gazou_reset).performClick();
			// Reset must restore every pixel exactly, so the next effect again starts from the
			// original.
			assertArrayEquals(name, original, pixels(edit));
		}
	}

	@Test
	public void decideSavesTheEditedPictureAsJpegAndOpensPictureComment() throws IOException {
		PictureEdit edit = openEditor();
		int[] original = pixels(edit);
		edit.findViewById(R.id.girly).performClick();
		int[] edited = pixels(edit);
		// Deciding opens PictureComment and stores the saved path under "filename" in the "bitmap"
		// preferences. The file must sit in KawaiiPic, be named Kawaii plus 8 digits, underscore,
		// 6 digits and .jpg, and be reported to the media scanner.
		edit.findViewById(R.id.gazou_kettei).performClick();
		assertEquals("PictureComment", started(edit));
		String saved = context().getSharedPreferences("bitmap", Context.MODE_PRIVATE).getString("filename", null);
		assertEquals(new File(Environment.getExternalStorageDirectory(), "KawaiiPic"), new File(saved).getParentFile());
		assertTrue(new File(saved).getName().matches("Kawaii\\d{8}_\\d{6}\\.jpg"));
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved));
		BitmapFactory.Options format = new BitmapFactory.Options();
		Bitmap jpeg;
		try (FileInputStream in = new FileInputStream(saved)) {
			jpeg = BitmapFactory.decodeStream(in, null, format);
		}
		assertEquals("image/jpeg", format.outMimeType);
		assertEquals(48, jpeg.getWidth());
		// JPEG is lossy, so exact equality cannot hold. Instead, the summed channel difference to
		// the edited pixels must be under a quarter of the difference to the original.
		assertTrue(distance(pixels(jpeg), edited) * 4 < distance(pixels(jpeg), original));
	}

	@Test
	public void backDeletesTheWorkFileAndCancelReturnsToTheTabs() {
		PictureEdit edit = openEditor();
		// Cancel starts Tabactivity with FLAG_ACTIVITY_CLEAR_TOP and finishes but keeps the work
		// file. Back deletes the work file and reports its path to the media scanner.
		edit.findViewById(R.id.gazou_cancel).performClick();
		Intent tabs = shadowOf(edit).getNextStartedActivity();
		assertEquals(Tabactivity.class.getName(), tabs.getComponent().getClassName());
		assertTrue((tabs.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(edit.isFinishing() && work.exists());

		edit = openEditor();
		edit.findViewById(R.id.back).performClick();
		assertTrue(edit.isFinishing());
		assertFalse(work.exists());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(work.getPath()));
	}

	/**
	 * Sums the absolute differences of the low three bytes (blue, green, red) of each ARGB pixel
	 * and ignores alpha; for example, 0x00FF0000 against 0x00F00000 adds 15. b must be at least as
	 * long as a.
	 */
	private static long distance(int[] a, int[] b) {
		long sum = 0;
		for (int i = 0; i < a.length; i++) {
			for (int shift = 0; shift < 24; shift += 8) {
				sum += Math.abs((a[i] >> shift & 255) - (b[i] >> shift & 255));
			}
		}
		return sum;
	}

	/**
	 * Pixels of the bitmap the editor's image view currently shows.
	 */
	private static int[] pixels(PictureEdit edit) {
		return pixels(((BitmapDrawable) edit.imgView.getDrawable()).getBitmap());
	}

	/**
	 * Copies the bitmap's pixels row by row into one ARGB int array, using the width as the
	 * stride.
	 */
	private static int[] pixels(Bitmap shown) {
		int[] out = new int[shown.getWidth() * shown.getHeight()];
		shown.getPixels(out, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
		return out;
	}
}
