/*
 * Checks DateFormat._string2date by formatting a moment a set span before now in the yyyy-MM-dd
 * HH:mm:ss form it reads, then comparing the phrase it returns, spacing included; text it cannot
 * parse gives null.
 */
package net.privolix.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

/** DateFormat._string2date: the wording for each span of time. */
public class DateFormatTest {

	@Test
	public void wordsEachSpanAndRefusesOtherText() {
		// A second may tick between building the time and reading it, so both 30 and 31 seconds
		// pass.
		assertTrue(ago(Calendar.SECOND, -30).matches("3[01]second  ago"));
		assertEquals("5 minutes  ago", ago(Calendar.SECOND, -330));
		assertEquals(" about an hour  ago", ago(Calendar.MINUTE, -90));
		assertEquals("5 hour  ago", ago(Calendar.MINUTE, -330));
		assertEquals("3days  ago", ago(Calendar.HOUR, -75));
		assertEquals("3 month  ago", ago(Calendar.DAY_OF_YEAR, -100));
		assertEquals("1 year  ago", ago(Calendar.YEAR, -2));
		assertNull(DateFormat._string2date("yesterday"));
	}

	private static String ago(int field, int amount) {
		Calendar then = Calendar.getInstance();
		then.add(field, amount);
		return DateFormat._string2date(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(then.getTime()));
	}
}
