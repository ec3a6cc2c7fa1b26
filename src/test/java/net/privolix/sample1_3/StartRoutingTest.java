/*
 * Opens the splash screen without signing in and advances the main looper's clock by one second;
 * by then the first-run tutorial must have been started.
 */
package net.privolix.sample1_3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;

import net.privolix.ServiceCase;

public class StartRoutingTest extends ServiceCase {

	@Test
	public void firstRunOpensTheTutorialAfterOneSecond() {
		StartupScreen splash = open(StartupScreen.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("StartupTutorial", started(splash));
	}
}
