/*
 * Signs in, opens the tab host and checks for five tabs, with the public list as the current tab's
 * activity and the tab host as its parent.
 */
package net.privolix.sample1_3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import net.privolix.ServiceCase;

public class TabsTest extends ServiceCase {

	@Test
	public void fiveTabsAndPublicListRunsInTheFirst() {
		signIn(1);
		Tabactivity tabs = open(Tabactivity.class);
		assertEquals(5, tabs.getTabHost().getTabWidget().getTabCount());
		assertTrue(tabs.getCurrentActivity() instanceof PublicList);
		assertEquals(tabs, tabs.getCurrentActivity().getParent());
	}
}
