/*
 * Opens the Collection feed as user 1 and reads each row's texts, then taps images and icons to
 * check which screen each opens and with what extra. The row helper scrolls the list to a position
 * before reading it, because only visible rows have child views. The icons helper counts how many
 * of a follow row's ten icon slots are visible.
 */
package net.privolix.sample1_3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.IOException;

import org.junit.Test;

import net.privolix.ServiceCase;
import net.privolix.api.ApiCalling;

public class CollectionTest extends ServiceCase {
	/**
	 * The ten icon slots of a follow row, in order.
	 */
	private static final int[] ICONS = {R.id.icon_1, R.id.icon_2, R.id.icon_3, R.id.icon_4, R.id.icon_5, R.id.icon_6,
			R.id.icon_7, R.id.icon_8, R.id.icon_9, R.id.icon_10};

	@Test
	public void feedShowsMergedRowsByTypeAndTapsOpenDetailOrProfiles() {
		signIn(1);
		Collection feed = open(Collection.class);
		ListView rows = feed.listView;
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < rows.getCount(); i++) {
			all.append(texts(row(rows, i)));
		}
		// Kawaii and comment rows show a title line plus picture and reaction details; rows 6 and
		// 7 are follow rows that name the first person followed and count the rest.
		assertEquals("Yuto Ito sent a kawaii to Hana Kato for a photo\nSunset from the roof\n1\n1\n"
				+ "Kenta Mori\n1 year  ago\n1\n0\n" + "Mika Sato\n1 year  ago\n1\n0\n"
				+ "Yuto Ito left a comment for Hana Kato on a photo\nRainy street\n0\n1\n"
				+ "Kenta Mori\n1 year  ago\n1\n1\n" + "Mika Sato sent a kawaii to Hana Kato for a photo\nMorning coffee\n2\n1\n"
				+ "Kenta Mori added Yuto Ito and 1 others to the people they follow\n"
				+ "Mika Sato added Hana Kato to the people they follow\n", all.toString());
		assertEquals(2, icons(row(rows, 6)));
		assertEquals(1, icons(row(rows, 7)));

		View kawaii = row(rows, 0);
		ImageView image = kawaii.findViewById(R.id.collection_feed_image);
		// A 16-pixel width shows that the seeded picture's bitmap was decoded into the row's
		// image.
		assertEquals(16, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		image.performClick();
		assertEquals("8", next(feed, KawaiiDetail.class).getStringExtra("position"));
		kawaii.findViewById(R.id.collection_feed_icon).performClick();
		assertEquals(4, next(feed, Userprofile.class).getIntExtra("id", 0));
		row(rows, 1).findViewById(R.id.public_list_image).performClick();
		assertEquals("6", next(feed, KawaiiDetail.class).getStringExtra("position"));
		row(rows, 1).findViewById(R.id.public_list_icon).performClick();
		assertEquals(2, next(feed, Userprofile.class).getIntExtra("id", 0));
		View follows = row(rows, 6);
		follows.findViewById(R.id.icon_2).performClick();
		// Icon 2 of this follow row is the signed-in user, so it opens MyProfile rather than
		// Userprofile.
		next(feed, MyProfile.class);
		follows.findViewById(R.id.collection_feed_icon).performClick();
		assertEquals(2, next(feed, Userprofile.class).getIntExtra("id", 0));
		row(rows, 7).findViewById(R.id.icon_1).performClick();
		next(feed, MyProfile.class);
		// Each tap above started exactly one activity, so none is left over.
		assertNull(shadowOf(feed).getNextStartedActivity());
		// The actor's icon, when the actor is the signed-in user, opens only MyProfile.
		ApiCalling.setUid(4);
		row(rows, 0).findViewById(R.id.collection_feed_icon).performClick();
		next(feed, MyProfile.class);
		// Kenta Mori, the follow row's actor, is user 2; once user 2 is the signed-in user, his
		// icon opens MyProfile.
		ApiCalling.setUid(2);
		row(rows, 6).findViewById(R.id.collection_feed_icon).performClick();
		next(feed, MyProfile.class);
		assertNull(shadowOf(feed).getNextStartedActivity());
	}

	@Test
	public void aFollowRowShowsAtMostTenIcons() throws IOException {
		// Ten new accounts, each followed by user 2, make Kenta Mori's follow row the newest row
		// and long enough to test the ten-icon cap; the follows target ids 6 to 15, the ids these
		// sign-ups are expected to get.
		for (int i = 0; i < 10; i++) {
			call("auth/fbnew.php?fbid=30000" + i + "&ftk=t", 0);
			call("follow.php?i=" + (6 + i) + "&", 2);
		}
		signIn(1);
		// The newest entry, the follow row, comes first in the feed.
		View follows = row(open(Collection.class).listView, 0);
		assertEquals(10, icons(follows));
		assertTrue(texts(follows).matches("Kenta Mori added .+ and 9 others to the people they follow\n"));
	}

	private static View row(ListView rows, int position) {
		// setSelection brings the position into view and idle lays it out; the child index is then
		// the position minus the first visible position.
		rows.setSelection(position);
		idle();
		return rows.getChildAt(position - rows.getFirstVisiblePosition());
	}

	private static int icons(View row) {
		int shown = 0;
		for (int id : ICONS) {
			shown += row.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return shown;
	}
}
