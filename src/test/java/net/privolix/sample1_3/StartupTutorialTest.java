/*
 * Pages the first-run tutorial by dispatching drags to the window's decor view and reading the
 * flipper's shown child. A rightward drag on the first page stays put, a leftward drag moves on,
 * and a rightward drag goes back. On the fourth page, one more leftward drag starts AuthSelect and
 * finishes the tutorial.
 */
package net.privolix.sample1_3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import org.junit.Test;

import net.privolix.ServiceCase;

/** The first-run tutorial pages by horizontal drags and ends in AuthSelect. */
public class StartupTutorialTest extends ServiceCase {

	private static void drag(View window, float from, float to) {
		// Down, move and up share one timestamp at y 200, and each event is recycled after
		// dispatch. idle lets queued work run before the caller reads the flipper.
		long t = SystemClock.uptimeMillis();
		for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, (int) from}, {MotionEvent.ACTION_MOVE, (int) to},
				{MotionEvent.ACTION_UP, (int) to}}) {
			MotionEvent e = MotionEvent.obtain(t, t, step[0], step[1], 200, 0);
			window.dispatchTouchEvent(e);
			e.recycle();
		}
		idle();
	}

	@Test
	public void dragsPageThroughFourPagesThenAuthSelect() {
		StartupTutorial tutorial = open(StartupTutorial.class);
		View window = tutorial.getWindow().getDecorView();
		ViewFlipper flipper = tutorial.findViewById(R.id.flipper);
		// A rightward drag on the first page leaves child 0 shown.
		drag(window, 100, 250);
		assertEquals(0, flipper.getDisplayedChild());
		drag(window, 250, 100);
		assertEquals(1, flipper.getDisplayedChild());
		drag(window, 250, 100);
		assertEquals(2, flipper.getDisplayedChild());
		drag(window, 100, 250);
		assertEquals(1, flipper.getDisplayedChild());
		drag(window, 250, 100);
		drag(window, 250, 100);
		assertEquals(3, flipper.getDisplayedChild());
		// On the fourth page nothing has been started yet; only the next leftward drag leaves the
		// tutorial.
		assertNull(started(tutorial));
		drag(window, 250, 100);
		assertEquals("AuthSelect", started(tutorial));
		assertTrue(tutorial.isFinishing());
	}
}
