/*
 * Checks StringFunction's splitting, replacing, case and list helpers with small literal inputs.
 */
package norririx.selenium.utilities;

import static org.testng.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.testng.annotations.Test;

public class StringFunctionTest {

	@Test
	public void splitsReplacesAndChangesCase() {
		// The delimiter is a regular expression, so the dot is escaped.
		assertEquals(StringFunction.splitString("a.b.c", "\\."), new String[] { "a", "b", "c" });
		// The last argument caps replacements: 2 changes only the first two a's, while 0 changes
		// all.
		assertEquals(StringFunction.replacestring("a-a-a", "a", "b", 2), "b-b-a");
		// "." is matched literally, since only the dot becomes a dash.
		assertEquals(StringFunction.replacestring("a.a", ".", "-", 0), "a-a");
		assertEquals(StringFunction.getLowerCase("AbC"), "abc");
		assertEquals(StringFunction.getUpperCase("AbC"), "ABC");
		assertEquals(StringFunction.convertStringToList("ab"), new Character[] { 'a', 'b' });
		assertNull(StringFunction.convertStringToList(null));
	}

	@Test
	public void verifiesAndRemovesListElements() {
		ArrayList<String> actual = new ArrayList<>(Arrays.asList("x", "y", "x"));
		assertTrue(StringFunction.verifyArrayContainsElements(new ArrayList<>(Arrays.asList("y")), actual));
		assertFalse(StringFunction.verifyArrayContainsElements(new ArrayList<>(Arrays.asList("y", "z")), actual));
		// Every expected element must be present; the missing z makes it false.
		assertFalse(StringFunction.verifyArrayContainsElements(new ArrayList<>(Arrays.asList("x", "z")), actual));
		// Only the first x is removed, and actual itself is changed, so the next call starts from
		// [y, x].
		assertEquals(StringFunction.removeElementFromList(actual, "x"), Arrays.asList("y", "x"));
		// An absent element leaves the list unchanged.
		assertEquals(StringFunction.removeElementFromList(actual, "z"), Arrays.asList("y", "x"));
	}
}
