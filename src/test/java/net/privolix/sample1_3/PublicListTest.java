/*
 * Drives the public picture feed inside the tab host against the test service. The first test
 * seeds 25 pictures and signs in as user 1, then checks row text and image sizes, a refresh after
 * a reaction, row taps that start other screens, paging as the list is scrolled, and switching
 * between list and grid. The second test deletes pictures 1 to 8, each as its owner, and checks
 * what an empty list and an empty grid report.
 */
package net.privolix.sample1_3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.IOException;

import org.junit.Test;

import net.privolix.ServiceCase;

public class PublicListTest extends ServiceCase {

	@Test
	public void rowsRefreshPageInAndOpenDetailProfilesAndGrid() throws IOException {
		seedPictures(25);
		signIn(1);
		Tabactivity tabs = open(Tabactivity.class);
		PublicList list = (PublicList) tabs.getCurrentActivity();
		ListView rows = list.listView;
		// One page is 20 of the 25 seeded pictures, and the list reports one entry more than the
		// pictures loaded: 21 here, and 26 once all 25 are in.
		assertEquals(20 + 1, rows.getCount());
		View top = rows.getChildAt(0);
		assertEquals("Kenta Mori\n1 year  ago\n0\n0\n", texts(top));
		// The two images in a row are told apart by bitmap width: 8 pixels for the picture and 16
		// for the user icon.
		assertEquals(8, width(top, R.id.public_list_image));
		assertEquals(16, width(top, R.id.public_list_icon));

		// User 3 reacts to picture 25, so after the update button reloads, the first counter of
		// the top row goes from 0 to 1.
		call("comment.php?i=25&evaluate=3&", 3);
		list.findViewById(R.id.update).performClick();
		idle();
		assertEquals("Kenta Mori\n1 year  ago\n1\n0\n", texts(rows.getChildAt(0)));

		// The picture tap passes the picture id as the string extra "position", and the user tap
		// passes the poster's id as the int extra "id".
		rows.getChildAt(0).findViewById(R.id.public_list_image).performClick();
		assertEquals("25", next(list, KawaiiDetail.class).getStringExtra("position"));
		rows.getChildAt(0).findViewById(R.id.user_change).performClick();
		assertEquals(2, next(list, Userprofile.class).getIntExtra("id", 0));

		// Selecting entry 20 reaches the end of the first page and loads the other 5 pictures.
		rows.setSelection(20);
		idle();
		assertEquals(25 + 1, rows.getCount());
		rows.setSelection(24);
		idle();
		// getChildAt takes an index among the visible children, so the position is offset by the
		// first visible one; this row opens MyProfile rather than Userprofile.
		rows.getChildAt(24 - rows.getFirstVisiblePosition()).findViewById(R.id.user_change).performClick();
		next(list, MyProfile.class);
		rows.setSelection(25);
		idle();
		// With every picture loaded, scrolling to the last entry leaves the static scroll flag
		// false.
		assertFalse(PublicList.scroll);

		// Going to the grid, back to the list, and to the grid again must show the same grid
		// activity; afterwards the widget counts 7 tabs.
		list.findViewById(R.id.changegrid).performClick();
		idle();
		Activity grid = tabs.getCurrentActivity();
		assertTrue(grid instanceof PublicGrid);
		grid.findViewById(R.id.changelist).performClick();
		idle();
		tabs.getCurrentActivity().findViewById(R.id.changegrid).performClick();
		idle();
		assertSame(grid, tabs.getCurrentActivity());
		assertEquals(7, tabs.getTabWidget().getTabCount());
	}

	@Test
	public void anEmptyListAndGridAskForNoNextPage() throws IOException {
		// Picture i + 1 is deleted as owners[i]; for example, picture 4 is deleted as user 3.
		int[] owners = {1, 2, 1, 3, 4, 2, 5, 1};
		for (int i = 0; i < owners.length; i++) {
			call("delete.php?i=" + (i + 1) + "&", owners[i]);
		}
		signIn(1);
		Tabactivity tabs = open(Tabactivity.class);
		// Even with no pictures, the list still reports one entry, while the grid below reports
		// none.
		assertEquals(1, ((PublicList) tabs.getCurrentActivity()).listView.getCount());
		tabs.getCurrentActivity().findViewById(R.id.changegrid).performClick();
		idle();
		assertEquals(0, ((GridView) tabs.getCurrentActivity().findViewById(R.id.public_view)).getCount());
	}

	/**
	 * Reads the pixel width of the bitmap behind the image view with this id in one row; the casts
	 * expect a BitmapDrawable.
	 */
	private static int width(View row, int image) {
		return ((BitmapDrawable) ((ImageView) row.findViewById(image)).getDrawable()).getBitmap().getWidth();
	}
}
