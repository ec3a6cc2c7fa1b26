/*
 * Checks ParameterData lookups on hand-built maps. getParameter reads row 0 or a given row. A
 * missing key returns a message that names the key and lists the row's keys, not null. A row past
 * the end throws, and data built from a null map returns null. getReaction and getReactions read
 * the separately stored reaction lists by list index and row.
 */
package net.privolix.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ParameterDataTest {

	@Test
	public void parameterLookups() {
		ParameterData rows = new ParameterData(new ArrayList<>(Arrays.asList(Map.of("id", "3"), Map.of("id", "2"))));
		assertEquals("3", rows.getParameter("id"));
		assertEquals("2", rows.getParameter("id", 1));
		assertEquals("nameは見つかりませんでした。\n呼び出せるキーは以下\nid\n", rows.getParameter("name"));
		assertEquals("nameは見つかりませんでした。\n呼び出せるキーは以下\nid\n", rows.getParameter("name", 1));
		// Only rows 0 and 1 exist, and data built empty has no row 0 at all.
		assertThrows(IndexOutOfBoundsException.class, () -> rows.getParameter("id", 2));
		assertThrows(IndexOutOfBoundsException.class, () -> new ParameterData().getParameter("id"));
		// The cast selects the single-map constructor; with a null map both lookups return null
		// instead of throwing.
		assertNull(new ParameterData((Map<String, String>) null).getParameter("id"));
		assertNull(new ParameterData((Map<String, String>) null).getParameter("id", 0));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void reactionLookups() {
		List<Map<String, String>>[] lists = new List[] { List.of(Map.of("comment", "So cute!")),
				List.of(Map.of("evaluate", "4"), Map.of("evaluate", "5")) };
		// Reaction lists are addressed by index: here list 0 holds one comment and list 1 holds
		// two evaluations.
		ParameterData detail = new ParameterData(Map.of("id", "1"), lists);
		assertEquals("So cute!", detail.getReaction("comment", 0));
		assertEquals("4", detail.getReaction("evaluate", 1));
		// The three-argument form reads row 1 of list 1, giving "5"; asking that row for comment
		// returns the missing-key message, which lists only evaluate.
		assertEquals("5", detail.getReaction("evaluate", 1, 1));
		assertEquals("commentは見つかりませんでした。\n呼び出せるキーは以下\nevaluate\n", detail.getReaction("comment", 1, 1));
		assertEquals(2, detail.getReactions(1).size());
		ParameterData plain = new ParameterData(List.of(Map.of("id", "1")));
		// Data built without reaction lists returns null from getReaction, but getReactions throws
		// NullPointerException.
		assertNull(plain.getReaction("comment", 0));
		assertNull(plain.getReaction("comment", 0, 0));
		assertThrows(NullPointerException.class, () -> plain.getReactions(0));
	}
}
