/*
 * Feeds PictureView.exchangeActivity hand-built ActivityData entries and prints each surviving
 * entry as type:id followed by the ids in its sameinfo list. One string thus shows which entries
 * survive, in what order, and what was folded into each.
 */
package net.privolix.api;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Supplier;

import org.junit.Test;

/** PictureView.exchangeActivity: which feed entries merge, which drop, and in what order. */
public class ExchangeActivityTest {

	@Test
	public void mergesFollowsByFollowerAndReactionsByPictureAndType() {
		// Here the type 2 entry 11 by the same actor 7 folds into 2:8, the type 3 entry on picture
		// 40 by actor 12 folds into 3:40, and the type 1 entry and the last type 2 entry stay
		// alone.
		assertEquals("2:8[11] 1:50[] 3:40[12] 4:41[15] 2:17[]", merged(9,
				entry(2, 8, 7), entry(1, 50, 9), entry(3, 40, 10), entry(2, 11, 7), entry(3, 40, 12),
				entry(4, 40, 13), entry(4, 41, 14), entry(4, 41, 15), entry(2, 17, 16)));
	}

	@Test
	public void onlyTheFirstNumAreKeptButLaterOnesStillMergeAndOtherTypesDrop() {
		Supplier<ActivityData[]> feed = () -> new ActivityData[] {entry(5, 1, 2), entry(3, 40, 10), entry(1, 50, 9),
				entry(3, 40, 12)};
		assertEquals("3:40[12] 1:50[]", merged(3, feed.get()));
		// With num 2 only the first two feed positions count: the dropped type 5 entry still uses
		// one, which leaves just 3:40, yet the 3:40 entry at position 3 still folds into it.
		assertEquals("3:40[12]", merged(2, feed.get()));
	}

	private static ActivityData entry(int type, int id, int actor) {
		ActivityData a = new ActivityData();
		a.setType(type);
		a.setId(id);
		a.setIduser(actor);
		a.actorinfo().setId(actor);
		a.targetinfo().setId(id);
		return a;
	}

	private static String merged(int num, ActivityData... feed) {
		StringBuilder out = new StringBuilder();
		// Arrays.asList is wrapped in an ArrayList so the list passed in is a resizable one.
		for (ActivityData a : new PictureView().exchangeActivity(new ArrayList<>(Arrays.asList(feed)), num)) {
			out.append(out.length() == 0 ? "" : " ").append(a.type()).append(':').append(a.id()).append('[');
			a.sameinfo().forEach(p -> out.append(p.id()));
			out.append(']');
		}
		return out.toString();
	}
}
