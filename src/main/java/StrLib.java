/**
 * StrLib is a class that contains common String related methods.
 *
 */
public class StrLib {

/**
 * 
 * @param num	a number, e.g. x=1.9999761
 * @param sig	number of digits past the decimal,,e.g. 3
 * @return	a number represented by a string rounded to the appropriate sig. 
 * 			e.g. num =1.9999761, sig=3  would return string rounded = 2.0
 */
	public static String round(double num, int sig) {
		String temp = String.valueOf(num), retval;
		double mantissa;
		int exponent;

		// The string form is split into mantissa and exponent. Double.toString writes the exponent
		// with 'E'.
		if (temp.indexOf("e") != -1) {
			exponent = new Integer(temp.substring(temp.indexOf("e") + 1)).intValue();
			mantissa = new Double(temp.substring(0, temp.indexOf("e"))).doubleValue();
		}
		else {
			if (temp.indexOf("E") != -1) {
				exponent = new Integer(temp.substring(temp.indexOf("E") + 1)).intValue();
				mantissa = new Double(temp.substring(0, temp.indexOf("E"))).doubleValue();
			}
			else {
				mantissa = new Double(temp).doubleValue();
				exponent = 0;
			}
		}
		// Only a mantissa above 10000 or below .001 is normalized to [1, 10). For example, 12345.6
		// becomes 1.23456e4, so sig 2 gives 1.23e4.
		if (Math.abs(mantissa) > 10000.0 || ((Math.abs(mantissa) < .001) && mantissa != 0.0)) {
			while (Math.abs(mantissa) < 1.0) {
				mantissa *= 10.0;
				exponent--;
			}
			while (Math.abs(mantissa) >= 10.0) {
				mantissa /= 10.0;
				exponent++;
			}
		}
		if (mantissa != 0.0) {
			// sig counts digits after the point of the mantissa: 1.9999761 with sig 3 is
			// 1999.9761, rounded to 2000, then 2.0.
			mantissa = Math.round(mantissa * Math.pow(10.0, sig)) / Math.pow(10.0, sig);
		}
		retval = String.valueOf(mantissa);
		if (exponent != 0) {
			retval = retval + "e" + exponent;
		}
		return (retval);
	}

/**
 * 
 * @param instring	input string
 * @return 	a string with leading white space and commas removed
 * 			e.g. instring = "   this is a string"
 * 			return "this is a string"
 */

	public static String stripLeading(String instring) {
		char firstchar;
		int length = instring.length();
		int pos = 0;
		if (length == 0) {
			return ("");
		}
		boolean done = false;
		while (!done) {
			firstchar = instring.charAt(pos);
			// Commas count as leading space too. A string made only of these characters gives the
			// empty string.
			if (firstchar == ' ' || firstchar == ',' || firstchar == '\t' || firstchar == '\n') {
				if (++pos == length) {
					return "";
				}
			}
			else {
				done = true;
			}
		}
		if (pos == 0) {
			return instring;
		}
		return instring.substring(pos);
	}

}
