/*
 * Drags each tutorial page with a synthetic down, move and up at y 100, and checks which flipper
 * child is shown. A 100-pixel drag to the left moves forward and one to the right moves back,
 * while a 40-pixel drag leaves the page as it is. The back button finishes the screen.
 */
package net.privolix.sample1_3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import org.junit.Test;

import net.privolix.ServiceCase;

public class SettingTutorialTest extends ServiceCase {

	@Test
	public void dragsPageAndBackCloses() {
		SettingTutorial screen = open(SettingTutorial.class);
		ViewFlipper flipper = screen.findViewById(R.id.flipper);
		drag(screen.findViewById(R.id.layout_first), 200, 100);
		assertEquals(1, flipper.getDisplayedChild());
		drag(screen.findViewById(R.id.layout_second), 200, 100);
		assertEquals(2, flipper.getDisplayedChild());
		drag(screen.findViewById(R.id.layout_sard), 100, 200);
		assertEquals(1, flipper.getDisplayedChild());
		drag(screen.findViewById(R.id.layout_second), 100, 140);
		assertEquals(1, flipper.getDisplayedChild());
		screen.findViewById(R.id.back).performClick();
		assertTrue(screen.isFinishing());
	}

	/**
	 * Events go straight to the page view rather than the window, with down time and event time
	 * both 0.
	 */
	private static void drag(View page, float from, float to) {
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		float[] xs = { from, to, to };
		for (int i = 0; i < 3; i++) {
			page.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], xs[i], 100, 0));
		}
	}
}
