/*
 * Opens the settings screen as user 1, taps its news field and checks that News is started. It
 * then opens News with that same intent and checks that its list uses NewsListAdapter and shows
 * the three titles in order.
 */
package net.privolix.sample1_3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;

import net.privolix.ServiceCase;
import net.privolix.adapter.NewsListAdapter;

public class NewsTest extends ServiceCase {

	@Test
	public void settingsInformationButtonOpensTheNewsTitles() {
		signIn(1);
		Setting setting = open(Setting.class);
		setting.news.performClick();
		Intent next = shadowOf(setting).getNextStartedActivity();
		assertEquals(News.class.getName(), next.getComponent().getClassName());
		News news = open(News.class, next);
		ListView list = news.findViewById(R.id.news_list);
		assertTrue(list.getAdapter() instanceof NewsListAdapter);
		assertEquals("New filters\nLink Facebook\nWelcome\n", texts(list));
	}
}
