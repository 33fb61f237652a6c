import java.awt.TextField;

/**
 * NumInput is a text field that holds a number, such as a guess or a constant.
 *
 */
public class NumInput extends TextField {

/**
 * construct a number field holding text, columns wide
 * 
 * @param text	the number shown at first
 * @param columns	the width of the field in columns
 */
	NumInput(String text, int columns) {
		super(text, columns);
	}

/**
 * construct a number field holding text
 * 
 * @param text	the number shown at first
 */
	NumInput(String text) {
		super(text);
	}

/**
 * 
 * @return	the number in the field, or 0.0 when the text is not a number
 */
	public double getDouble() {
		try {
			return Double.parseDouble(getText().trim());
		}
		catch (NumberFormatException e) {
			return 0.0;
		}
	}
}
