package net.privolix.sample1_3;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import net.privolix.ServiceCase;

public class StartRoutingTest extends ServiceCase {

	@Test
	public void firstRunOpensTheTutorial() {
		StartupScreen splash = open(StartupScreen.class);
		shadowIdleSecond();
		assertEquals("StartupTutorial", started(splash));
	}

	private static void shadowIdleSecond() {
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
	}
}
