/*
 * Checks StrLib output against fixed strings: round, including e notation for 12345.6, and
 * stripLeading dropping leading spaces, tabs and commas.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Rounds numbers and strips strings through StrLib.
 *
 */
class StrLibTest {

	@Test
	void round() {
		assertEquals("2.0", StrLib.round(1.9999761, 3));
		assertEquals("1.23e4", StrLib.round(12345.6, 2));
	}

	@Test
	void stripLeading() {
		assertEquals("a b", StrLib.stripLeading(" \t,a b"));
		assertEquals("", StrLib.stripLeading(" ,\t"));
	}
}
