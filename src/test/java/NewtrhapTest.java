/*
 * Runs the newtrhap applet inside a visible Frame and drives it by dispatching events to its
 * components. Each test gets a fresh applet, initialised before it is added and shown, and the
 * frame is disposed after each test; results are read back from the applet's text area.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs the applet in a Frame, as its host does, and drives it through the events of its own
 * components.
 *
 */
class NewtrhapTest {

	Frame frame;
	newtrhap applet;

	@BeforeEach
	void open() {
		applet = new newtrhap();
		applet.init();
		frame = new Frame();
		frame.add(applet);
		frame.setSize(500, 400);
		frame.setVisible(true);
	}

	@AfterEach
	void close() {
		frame.dispose();
	}

	/**
	 * Sets each starting guess to 1, then fires Compute on every Button among the applet's direct
	 * children.
	 */
	void compute(String a, String b, String c, String f0, String f1, String f2) {
		for (int i = 0; i < 3; i++) {
			applet.ni_vars[i].setText("1");
		}
		applet.ni_constants[0].setText(a);
		applet.ni_constants[1].setText(b);
		applet.ni_constants[2].setText(c);
		applet.ni_constraints[0].setText(f0);
		applet.ni_constraints[1].setText(f1);
		applet.ni_constraints[2].setText(f2);
		for (Component comp : applet.getComponents()) {
			if (comp instanceof Button) {
				comp.dispatchEvent(new ActionEvent(comp, ActionEvent.ACTION_PERFORMED, "Compute Equilibrium"));
			}
		}
	}

	@Test
	void initBuildsTheScreen() {
		Component[] comps = applet.getComponents();
		assertTrue(comps[0] == applet.ch_screen && comps[1] == applet.controls && comps[2] instanceof Button && comps[3] == applet.text);
		assertTrue(applet.p_vars.isVisible() && applet.ni_vars[0].isShowing());
	}

	@Test
	void choiceShowsItsCard() {
		applet.ch_screen.select("Constants");
		// Choice.select does not notify listeners, so the item event is sent by hand to switch
		// cards.
		applet.ch_screen.dispatchEvent(new ItemEvent(applet.ch_screen, ItemEvent.ITEM_STATE_CHANGED, "Constants", ItemEvent.SELECTED));
		assertTrue(applet.p_constants.isVisible());
		assertTrue(!applet.p_vars.isVisible());
	}

	@Test
	void computeEquilibriumSolvesTheSystem() {
		// x+y=3 and x-y=1 give x=2, y=1, and z*z=4 from z=1 gives z=2.
		compute("3", "1", "4", "x+y-a", "x-y-b", "z*z-c");
		String[] lines = applet.text.getText().split("\n");
		assertTrue(lines[lines.length - 1].contains("Convergence Reached"));
		// The final iterate sits two lines above the convergence message, with its three variables
		// after the first tab field.
		String[] last = lines[lines.length - 3].split("\t");
		assertArrayEquals(new String[] {"2.0", "1.0", "2.0"}, new String[] {last[1], last[2], last[3]});
	}

	@Test
	void singularJacobianAndBadConstraintAreReported() {
		// A constant first constraint gives a singular Jacobian, so inversion fails; the reused
		// applet then reports F1 for the unbalanced ni_constraints[1].
		compute("3", "1", "4", "a", "x-y-b", "z*z-c");
		assertTrue(applet.text.getText().contains("Problem with matrix inversion"));
		compute("3", "1", "4", "x-y-b", "x+(y", "z*z-c");
		assertTrue(applet.text.getText().contains("F1: Parentheses"));
		assertTrue(!applet.text.getText().contains("Convergence"));
	}
}
