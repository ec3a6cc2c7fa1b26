/*
 * Checks the list of pictures a user reacted to, opened with that user's id in the "id" extra. It
 * covers row text, picture size, and taps that start the detail screen, another user's profile, or
 * the signed-in user's own profile. It also checks that opening a second list leaves the first
 * list's rows as they were. Finally it keeps only the two pictures in the image cache and makes
 * every background task refuse to run, so the row icon has to stay the placeholder.
 */
package net.privolix.sample1_3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.concurrent.RejectedExecutionException;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import net.privolix.ServiceCase;
import net.privolix.adapter.ImageCache;
import net.privolix.api.ApiCalling;

public class ReactionListTest extends ServiceCase {

	@Test
	public void picturesTheUserReactedToOpenDetailAndPosters() {
		signIn(1);
		// User 1 views user 2's reactions, and two pictures come back.
		ReactionList list = open(ReactionList.class, new Intent(context(), ReactionList.class).putExtra("id", 2));
		ListView rows = list.listView;
		assertEquals(2, rows.getCount());
		View first = row(rows, 0);
		assertEquals("Yuto Ito\n1 year  ago\n1\n1\n", texts(first));
		ImageView image = first.findViewById(R.id.public_list_image);
		assertEquals(8, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		first.findViewById(R.id.public_list_image).performClick();
		assertEquals("5", next(list, KawaiiDetail.class).getStringExtra("position"));
		first.findViewById(R.id.user_change).performClick();
		assertEquals(4, next(list, Userprofile.class).getIntExtra("id", 0));
		View second = row(rows, 1);
		assertEquals("Hana Kato\n1 year  ago\n2\n1\n", texts(second));
		second.findViewById(R.id.user_change).performClick();
		next(list, MyProfile.class);

		// Another user's reaction list leaves this list's rows as they were.
		reactions(1);
		first.findViewById(R.id.public_list_image).performClick();
		assertEquals("5", next(list, KawaiiDetail.class).getStringExtra("position"));

		// A refused icon download leaves the placeholder icon in the row. Only the two pictures
		// stay cached, so only the icon downloads are asked for.
		String five = ApiCalling.getDomain() + "images/5.png", one = ApiCalling.getDomain() + "images/1.png";
		// The bitmaps already shown are kept across clearCache and put back under the same URLs.
		// Rebuilt rows then find both pictures but no icons.
		Bitmap fiveShown = ImageCache.getBitmap(five), oneShown = ImageCache.getBitmap(one);
		ImageCache.clearCache();
		ImageCache.setBitmap(five, fiveShown);
		ImageCache.setBitmap(one, oneShown);
		// From here on, every AsyncTask execute throws RejectedExecutionException, so each icon
		// download the new list starts is refused at once.
		ShadowPausedAsyncTask.overrideExecutor(task -> { throw new RejectedExecutionException(); });
		ImageView icon = row(reactions(2), 0).findViewById(R.id.public_list_icon);
		assertEquals(R.drawable.icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	/**
	 * Opens a fresh ReactionList for the given user id and returns its list view.
	 */
	private static ListView reactions(int id) {
		return open(ReactionList.class, new Intent(context(), ReactionList.class).putExtra("id", id)).listView;
	}

	/**
	 * Scrolls the position into view and runs the main looper so the adapter binds the row. The
	 * child index is then taken relative to the first visible position.
	 */
	private static View row(ListView rows, int position) {
		rows.setSelection(position);
		idle();
		return rows.getChildAt(position - rows.getFirstVisiblePosition());
	}
}
