/*
 * Opens CampaignList against the seeded service and checks that both the list view and the grid
 * switch of its layout are visible.
 */
package net.privolix.sample1_3;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import net.privolix.ServiceCase;

public class CampaignListTest extends ServiceCase {

	@Test
	public void showsItsListLayout() {
		CampaignList screen = open(CampaignList.class);
		assertTrue(screen.findViewById(R.id.public_listview).isShown());
		assertTrue(screen.findViewById(R.id.changegrid).isShown());
	}
}
