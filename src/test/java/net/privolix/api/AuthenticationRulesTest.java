/*
 * Runs Authentication and PicturePost against the seeded service, then stops the service mid-test
 * so the same calls get no reply. A refused key pair and a missing service both make
 * Authentication return false or null. fbnew tells a refusal, which gives empty data, from no
 * reply, which gives null. Each PicturePost action returns -1 without the service. The last test
 * then binds a bare HttpServer on the service's port to capture the raw form body that PostKawaii2
 * sends.
 */
package net.privolix.api;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

import net.privolix.ServiceCase;

/** How Authentication and PicturePost treat a refused and an unreadable reply. */
public class AuthenticationRulesTest extends ServiceCase {

	@Test
	public void refusedPairOrNoReplyFailsTheSignIn() {
		Authentication auth = new Authentication();
		// Seed accounts use the key "seedkey" plus their uid, as signIn also relies on, so user
		// 4's pair is accepted and its Twitter token becomes readable.
		assertTrue(auth.setAuth("4", "seedkey4"));
		assertEquals("tw-tk-4", auth.getTk());
		assertEquals("4", auth.RegisterTW().getParameter("uid"));
		assertFalse(auth.setAuth("4", "wrongkey"));
		assertFalse(auth.setToken());
		assertNull(auth.CooperationFB("200009", "fb-tk-9"));
		// Once the service is stopped, every later call fails to connect instead of being refused.
		service.stop();
		assertFalse(auth.setAuth("4", "seedkey4"));
		assertFalse(auth.setToken());
		assertNull(auth.RegisterTW());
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

	@Test
	public void picturePostNoReplyFailsAndTheFileArrivesWhole() throws Exception {
		signIn(1);
		PicturePost post = new PicturePost();
		// A follow that reaches the service returns the followed user's id, 4 here; once the
		// service is gone, each action below returns -1.
		assertEquals(4, post.friendFollow(4));
		service.stop();
		int[] done = {post.friendFollow(4), post.friendRemove(4), post.friendBlock(4), post.friendUnBlock(4),
				post.KawaiiDelete(1), post.CommentDelete(1)};
		assertEquals("[-1, -1, -1, -1, -1, -1]", Arrays.toString(done));
		File png = new File("stubs/service/seed/images/6.png");
		assertFalse(post.PostKawaii2(png));
		String[] body = new String[1];
		// The receiver takes the port that the app's domain names, which is free now that the
		// service is stopped, and answers 200 with no body so the upload counts as done.
		HttpServer receiver = HttpServer.create(new InetSocketAddress(URI.create(ApiCalling.getDomain()).getPort()), 0);
		receiver.createContext("/", ex -> {
			body[0] = new String(ex.getRequestBody().readAllBytes(), ISO_8859_1);
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		receiver.start();
		try {
			assertTrue(post.PostKawaii2(png));
		} finally {
			receiver.stop(0);
		}
		// The body must hold exactly two form fields. substring(5) drops the second field's name
		// and '=' to leave the URL-encoded file. ISO-8859-1 maps each byte to one char and back,
		// so the decoded text compares byte for byte with the PNG.
		String[] form = body[0].split("&");
		assertEquals(2, form.length);
		assertArrayEquals(Files.readAllBytes(png.toPath()), URLDecoder.decode(form[1].substring(5), ISO_8859_1).getBytes(ISO_8859_1));
	}
}
