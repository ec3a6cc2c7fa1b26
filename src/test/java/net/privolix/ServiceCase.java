package net.privolix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import net.privolix.adapter.ImageCache;
import net.privolix.api.ApiCalling;
import photoservice.PhotoService;

/**
 * Starts the stand-in service with its seed data at the address the app is pointed at (api.domain,
 * set by surefire), empties the process-wide image cache that an earlier test filled, and runs
 * AsyncTasks on the calling thread so the main looper sees their results.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceCase {
	protected PhotoService service;

	@Before
	public void startService() throws IOException {
		service = PhotoService.start(URI.create(ApiCalling.getDomain()).getPort());
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ImageCache.clearCache();
	}

	@After
	public void stopService() {
		service.stop();
	}

	/** Restarts the service with the seed plus pictures 9 to last by user 2, for more than one page. */
	protected void seedPictures(int last) throws IOException {
		Path seed = Path.of("stubs/service/seed").toAbsolutePath(), dir = Files.createTempDirectory("seed");
		for (String d : new String[] {"icons", "images", "campaign"}) {
			Files.createSymbolicLink(dir.resolve(d), seed.resolve(d));
		}
		StringBuilder text = new StringBuilder(Files.readString(seed.resolve("seed.txt")));
		for (int i = 9; i <= last; i++) {
			text.append("picture|" + i + "|2|images/2.png|Extra " + i + "|2012-05-01 10:00:00\n");
		}
		Files.writeString(dir.resolve("seed.txt"), text);
		service.stop();
		service = PhotoService.start(URI.create(ApiCalling.getDomain()).getPort(), dir);
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Stores the seed user's credentials and the launched flag, as a finished sign-in leaves them. */
	protected static void signIn(int uid) {
		context().getSharedPreferences("FastTime", Context.MODE_PRIVATE).edit().putBoolean("Launched", true).commit();
		context().getSharedPreferences("auth", Context.MODE_PRIVATE).edit().putInt("uid", uid)
				.putString("apikey", "seedkey" + uid).commit();
		ApiCalling.setUid(uid);
		ApiCalling.setApikey("seedkey" + uid);
	}

	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	protected static <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent(context(), screen));
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The class the activity started last, or null. */
	protected static String started(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getShortClassName().replaceFirst("^.*\\.", "");
	}

	/** The intent the activity started next, after checking that it opens the given screen. */
	protected static Intent next(Activity from, Class<?> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The drawable resource shown on a list row's follow button. */
	protected static int followButton(ListView list, int row) {
		ImageView button = list.getChildAt(row).findViewById(net.privolix.sample1_3.R.id.follow_list_button);
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	/** Every text shown under the view, one per line. */
	protected static String texts(View view) {
		StringBuilder out = new StringBuilder();
		if (view instanceof TextView && view.isShown()) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}

	/** A reply of the service, as the signed-in user when uid is not 0. */
	protected String call(String path, int uid) throws IOException {
		String sep = path.contains("?") ? "&" : "?";
		String url = service.domain() + path + (uid == 0 ? "" : sep + "uid=" + uid + "&apikey=seedkey" + uid);
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
