/*
 * Checks PictureView as user 1 against the seeded service. KawaiiDetail keeps the picture's own
 * fields and splits its reactions into a comment list at index 0 and a second list at index 1.
 * With the service stopped, each call falls back to null, and paging in PublicKawaii returns the
 * data passed in.
 */
package net.privolix.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import net.privolix.ServiceCase;

/** How PictureView splits a picture's reactions, and treats a refused and an unreadable reply. */
public class PictureViewRulesTest extends ServiceCase {

	@Test
	public void detailSplitsReactionsIntoCommentsAndLevels() {
		signIn(1);
		ParameterData detail = new PictureView().KawaiiDetail(1);
		assertEquals("Morning coffee", detail.getParameter("comment"));
		assertEquals("2", detail.getParameter("size"));
		assertEquals(1, detail.getReactions(0).size());
		assertEquals("So cute!", detail.getReactions(0).get(0).get("comment"));
		assertEquals(2, detail.getReactions(1).size());
	}

	@Test
	public void refusedOrUnreadableReplies() {
		signIn(1);
		PictureView pv = new PictureView();
		// Picture 99 isn't in the seed, so the refused reply gives null.
		assertNull(pv.KawaiiDetail(99));
		ParameterData shown = pv.PublicKawaii();
		service.stop();
		assertNull(pv.KawaiiDetail(1));
		assertNull(pv.howToUse());
		assertSame(shown, pv.PublicKawaii(1, "prev", shown));
	}
}
