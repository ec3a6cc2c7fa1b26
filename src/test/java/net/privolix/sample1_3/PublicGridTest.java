/*
 * Opens the tab screen as user 1 with 25 seeded public pictures and switches it to the grid. The
 * grid shows a first page of 20 cells, and a refresh shows a new reaction's heart count. Tapping a
 * cell starts the detail for result with the picture id, and reaching the end adds the last 5.
 * Switching to the list and back must reuse the same list activity and keep seven tabs. The second
 * test checks that a refresh resets to 20 cells and that paging then works again.
 */
package net.privolix.sample1_3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;

import org.junit.Test;

import net.privolix.ServiceCase;

public class PublicGridTest extends ServiceCase {

	@Test
	public void cellsRefreshPageInOpenDetailAndSwitchBack() throws IOException {
		Tabactivity tabs = openGrid();
		Activity grid = tabs.getCurrentActivity();
		GridView cells = grid.findViewById(R.id.public_view);
		assertEquals(20, cells.getCount());
		assertEquals("0", heart(cells.getChildAt(0)));
		ImageView image = cells.getChildAt(0).findViewById(R.id.public_view_grid_image);
		assertEquals(8, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		// A level-3 reaction by user 3 on picture 25, the first cell, only shows once update is
		// pressed.
		call("comment.php?i=25&evaluate=3&", 3);
		grid.findViewById(R.id.update).performClick();
		idle();
		assertEquals("1", heart(cells.getChildAt(0)));

		// Cells run from picture 25 downwards, so cell 1 is picture 24.
		cells.performItemClick(cells.getChildAt(1), 1, 0);
		assertEquals("24", shadowOf(grid).getNextStartedActivityForResult().intent.getStringExtra("position"));

		// Reaching cell 19, the last of the first page, loads the remaining 5. Reaching 24 loads
		// nothing more, and the scroll flag ends false.
		cells.setSelection(19);
		idle();
		assertEquals(25, cells.getCount());
		cells.setSelection(24);
		idle();
		assertFalse(PublicGrid.scroll);

		// Going to the list, back to the grid and to the list again must return the same
		// PublicList activity and must not add tabs.
		grid.findViewById(R.id.changelist).performClick();
		idle();
		Activity list = tabs.getCurrentActivity();
		assertTrue(list instanceof PublicList);
		list.findViewById(R.id.changegrid).performClick();
		idle();
		grid.findViewById(R.id.changelist).performClick();
		idle();
		assertSame(list, tabs.getCurrentActivity());
		assertEquals(7, tabs.getTabWidget().getTabCount());
	}

	@Test
	public void afterARefreshTheEndLoadsTheOlderCellsAgain() throws IOException {
		Tabactivity tabs = openGrid();
		Activity grid = tabs.getCurrentActivity();
		GridView cells = grid.findViewById(R.id.public_view);
		cells.setSelection(19);
		idle();
		cells.setSelection(24);
		idle();
		assertFalse(PublicGrid.scroll);

		// Update resets the adapter to the first 20 at once. The later end-of-list load must still
		// fetch the older five, so the earlier end state must not block paging.
		grid.findViewById(R.id.update).performClick();
		assertEquals(20, cells.getAdapter().getCount());
		cells.setSelection(19);
		idle();
		assertEquals(25, cells.getCount());
	}

	/** The tabs of user 1 with 25 public pictures, switched to the grid. */
	private Tabactivity openGrid() throws IOException {
		seedPictures(25);
		signIn(1);
		Tabactivity tabs = open(Tabactivity.class);
		// The tabs open on the list view, so changegrid is pressed before the tabs are returned.
		tabs.getCurrentActivity().findViewById(R.id.changegrid).performClick();
		idle();
		return tabs;
	}

	/**
	 * Text of a cell's heart counter, which rises from 0 to 1 after one reaction.
	 */
	private static String heart(View cell) {
		return ((TextView) cell.findViewById(R.id.public_view_grid_heart)).getText().toString();
	}
}
