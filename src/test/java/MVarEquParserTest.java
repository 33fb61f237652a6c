/*
 * Each test builds MVarEquParser from an equation string, then compares what evaluate returns, or
 * expects the constructor itself to throw MEE with a given message and span.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/**
 * Parses and evaluates expressions through MVarEquParser, and prints a parse tree.
 *
 */
class MVarEquParserTest {

	/**
	 * Evaluates equ with its one variable at 3.0, so x is 3 in each case that uses this helper.
	 */
	double at3(String equ) throws MEE {
		return new MVarEquParser(equ).evaluate(3.0);
	}

	/**
	 * Start and end mark the span the error refers to, e.g. 0 to 3 covers foo in foo(x), and 2 to
	 * 2 sits just past the end of x+.
	 */
	void assertMEE(String equ, String message, int start, int end) {
		MEE e = assertThrows(MEE.class, () -> new MVarEquParser(equ));
		assertEquals(message, e.getMessage());
		assertEquals(equ, e.getEquation());
		assertEquals(start, e.getStart());
		assertEquals(end, e.getEnd());
	}

	@Test
	void eachConstructorWithItsEvaluate() throws MEE {
		assertEquals(4.0, at3("x + 1"));
		assertArrayEquals(new double[] {2.0, 4.0}, new MVarEquParser("t*2", "t").evaluate(new double[] {1.0, 2.0}));
		String[] names = {"x", "y", "z"};
		assertEquals(10.0, new MVarEquParser("x*y+z", 3, names).evaluate(3, new double[] {2.0, 3.0, 4.0}));
	}

	@Test
	void precedenceAndGrouping() throws MEE {
		assertEquals(1.0 + 3.0 - 4.0 * 5.0 / 6.0 + 15.0, at3("1**2+3-4*5/6+(7+8)"), 1e-12);
		assertEquals(1.0, at3("5-3-1"));
		assertEquals(1.0, at3("8/4/2"));
		// 2**3**2 is 512, i.e. 2**9, so ** groups from the right, while 5-3-1 and 8/4/2 both give
		// 1 by grouping from the left.
		assertEquals(512.0, at3("2**3**2"));
		// -x**2 at x=3 gives -9, so the power applies before unary minus.
		assertEquals(-9.0, at3("-x**2"));
		assertEquals(5.0, at3("2--3"));
	}

	@Test
	void capitalsAndWhiteSpace() throws MEE {
		assertEquals(2.0, at3("SQRT( X+1 )"));
		assertEquals(6.0, new MVarEquParser("2*T", "T").evaluate(3.0));
		assertEquals(5.0, new MVarEquParser("X+y", 2, new String[] {"X", "Y"}).evaluate(2, new double[] {2.0, 3.0}));
		assertEquals(6.0, at3(" x\t*\n2 "));
	}

	@Test
	void unaryPlus() throws MEE {
		assertEquals(8.0, at3("2*+(x+1)"));
		assertEquals(4.0, at3("+(x+1)"));
		assertEquals(6.0, at3("3*+2"));
	}

	@Test
	void illegalExpressionsThrowMEE() {
		assertMEE("x+", "Can't understand equation", 2, 2);
		assertMEE("(x+1", "Parentheses don't balance", 0, 4);
		assertMEE("foo(x)", "Bad function name", 0, 3);
		assertMEE("1.2.3", "Bad number format", 0, 5);
	}

	@Test
	void treeNodePrintsTheTree() throws MEE {
		// Constants print as doubles, so 2 shows as 2.0.
		assertEquals("x*2.0+1.0", new MVarEquParser("x*2+1").equation_tree.toString());
	}
}
