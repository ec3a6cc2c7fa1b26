/*
 * Checks both ways of getting a photo into the editor. The gallery path starts ACTION_PICK for
 * images, then asks the crop activity for a 420×420 result written to a new file in Trimming. The
 * camera path first inserts a MediaStore entry and passes its uri to ACTION_IMAGE_CAPTURE, and the
 * activity is recreated while the camera and crop apps are in front. In both cases the test writes
 * the cropped file before delivering the crop result, and PictureEdit must start with that path
 * and show a 420-pixel-wide picture. The camera entry is deleted after cropping, while the gallery
 * test expects no deletion.
 */
package net.privolix.sample1_3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import net.privolix.ServiceCase;

/** A photo from the gallery or the camera, cropped, handed to PictureEdit. */
public class PictureSelectTest extends ServiceCase {

	@Test
	public void galleryPickIsCroppedToANewSquareFileAndEdited() throws IOException {
		PictureSelect screen = open(PictureSelect.class);
		screen.findViewById(R.id.button2).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		File picked = jpeg(new File(context().getCacheDir(), "picked.jpg"));
		// The result carries the picked file's uri as data, as a gallery app would return it.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		Intent crop = cropAsked(screen, Uri.fromFile(picked));
		// The crop output must be a file in Trimming that does not exist yet, so the pick itself
		// is not overwritten.
		File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		assertTrue(cropped.getParent().endsWith("/Trimming") && !cropped.exists());
		finishCrop(screen, crop, cropped);
		assertTrue(shadowOf(context().getContentResolver()).getDeletedUris().isEmpty());
	}

	@Test
	public void cameraShotGetsAMediaStoreEntryThatIsDeletedAfterCropping() throws IOException {
		ActivityController<PictureSelect> control = Robolectric.buildActivity(PictureSelect.class).setup();
		PictureSelect screen = control.get();
		screen.findViewById(R.id.button1).performClick();
		ShadowContentResolver media = shadowOf(context().getContentResolver());
		// The first insert must target external images with a title, and the uri handed to the
		// camera as EXTRA_OUTPUT lies under that collection.
		ShadowContentResolver.InsertStatement entry = media.getInsertStatements().get(0);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, entry.getUri());
		assertNotNull(entry.getContentValues().getAsString(MediaStore.Images.Media.TITLE));
		ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		Uri shot = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertTrue(shot.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
		// The camera result arrives with null data, so the rebuilt screen must still know the
		// shot's uri to ask for the crop.
		screen = control.recreate().get(); // rebuilt while the camera app is in front
		shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, null);

		Intent crop = cropAsked(screen, shot);
		// Recreated again before the crop returns. The new instance must still open the editor and
		// delete the shot's MediaStore entry.
		screen = control.recreate().get(); // and while the crop app is
		finishCrop(screen, crop, new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		assertEquals(shot, media.getDeletedUris().get(0));
	}

	/**
	 * Takes the crop request just started and checks that it is the CROP action on the given
	 * source with a 420×420 output, then returns it.
	 */
	private static Intent cropAsked(PictureSelect screen, Uri source) {
		Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(source, crop.getData());
		assertEquals(420, crop.getIntExtra("outputX", 0));
		assertEquals(420, crop.getIntExtra("outputY", 0));
		return crop;
	}

	/**
	 * Writes the picture the crop app would have produced, delivers RESULT_OK, and checks that the
	 * editor starts with that path and shows a 420-pixel-wide image.
	 */
	private static void finishCrop(PictureSelect screen, Intent crop, File cropped) throws IOException {
		jpeg(cropped);
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
		Intent edit = shadowOf(screen).getNextStartedActivity();
		assertEquals(PictureEdit.class.getName(), edit.getComponent().getClassName());
		assertEquals(cropped.getPath(), edit.getStringExtra("Uri"));
		PictureEdit editor = open(PictureEdit.class, edit);
		assertEquals(420, editor.imgView.getDrawable().getIntrinsicWidth());
	}

	/**
	 * Writes a 420×420 single-colour JPEG, matching the crop size, creating its parent folders.
	 */
	private static File jpeg(File file) throws IOException {
		file.getParentFile().mkdirs();
		Bitmap square = Bitmap.createBitmap(420, 420, Bitmap.Config.ARGB_8888);
		square.eraseColor(Color.rgb(200, 120, 90));
		try (FileOutputStream out = new FileOutputStream(file)) {
			square.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}
}
