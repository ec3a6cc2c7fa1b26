package net.privolix.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import net.privolix.ServiceCase;

/** How Authentication and PicturePost.fbnew treat a refused and an unreadable reply. */
public class AuthenticationRulesTest extends ServiceCase {

	@Test
	public void refusedPairOrNoReplyFailsTheSignIn() {
		Authentication auth = new Authentication();
		assertTrue(auth.setAuth("4", "seedkey4"));
		assertEquals("tw-tk-4", auth.getTk());
		assertFalse(auth.setAuth("4", "wrongkey"));
		assertFalse(auth.setToken());
		service.stop();
		assertFalse(auth.setAuth("4", "seedkey4"));
		assertFalse(auth.setToken());
	}

	@Test
	public void fbnewRefusedGivesEmptyDataButNoReplyGivesNull() {
		PicturePost post = new PicturePost();
		assertEquals("3", post.fbnew("200003", "fb-tk-3").getParameter("uid"));
		ParameterData refused = post.fbnew("200003", "");
		assertNotNull(refused);
		assertTrue(refused.getParameters().isEmpty());
		service.stop();
		assertNull(post.fbnew("200003", "fb-tk-3"));
	}
}
