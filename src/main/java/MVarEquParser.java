/**
 * MVarEquParser is a class for parsing and evaluating algebraic expressions.  
 * It is based on the idea of a parse tree.  The basic numeric operators are included, along with functions.  
 * See the TreeNode.java class for a list of these functions.
 *
 */

public class MVarEquParser {

/**
 * the string to parse;
 */
	public String equation;

/**
 * the structure containing the parse tree
 */
	protected TreeNode equation_tree;

/**
 * The list of variables in the expression.
 */
	public String[] varname;

/**
 * 
 * the  number of variables in the equation 
 */
	public int nvar;

/**
 * construct a parser using the equation s and a single variable named "x"
 * 
 * @param s	 the equation
 * 
 * @throws MEE
 */
	MVarEquParser(String s) throws MEE {
		nvar = 1;
		varname = new String[nvar];
		varname[0] = "x";
		// Lower-casing lets function names match in any case. The tree is built once here and
		// reused by every evaluate call.
		s = s.toLowerCase();
		s = ridWhiteSpace(s);
		equation = s;
		equation_tree = parse(equation, 0, equation.length());
	}

/**
 * construct a parser using the equation in String s where s contains one variable named varin
 * 
 * @param s String containing the equation
 * @param varin Single variable in equation
 * 
 * @throws MEE
 */
	MVarEquParser(String s, String varin) throws MEE {
		nvar = 1;
		varname = new String[nvar];
		varname[0] = varin.toLowerCase();
		s = s.toLowerCase();
		s = ridWhiteSpace(s);
		equation = s;
		equation_tree = parse(equation, 0, equation.length());
	}

/**
 * construct a parser using the equation in String s where s can contain multiple variables
 * 
 * @param s String containing the equation
 * @param nvarIn the number of variables in the equation
 * @param varin the names of the variables
 * 
 * @throws MEE
 */
	MVarEquParser(String s, int nvarIn, String[] varin) throws MEE {
		nvar = nvarIn;
		varname = new String[nvar];
		for (int i = 0; i < nvar; i++) {
			// Names are copied from varin, which must hold at least nvarIn entries. A name's
			// position here is the slot read from the evaluate arguments.
			varname[i] = varin[i].toLowerCase();
		}
		s = s.toLowerCase();
		s = ridWhiteSpace(s);
		equation = s;
		equation_tree = parse(equation, 0, equation.length());
	}

/**
 * removes whitespace from the equation
 * 
 * @param s	the equation
 * @return	the equation without white space
 */
	public String ridWhiteSpace(String s) {
		String trimmed;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == ' ' || s.charAt(i) == '\n' || s.charAt(i) == '\t') {
				trimmed = s.substring(0, i);
				trimmed = trimmed.concat(s.substring(i + 1, s.length()));
				s = trimmed;
				i--;
			}
		}
		return s;
	}
	/*
	 * The following is how the parse method works.  Suppose equ==
	 * "1**2+3-4*5/6+(7+8)".  
	 * 
	 * The method parses out the operators in order.
	 * This allows the adoption of the standard rules for operator precedence.
	 * 
	 * 1) Addition-
	 * If the method finds any plus sign not in parentheses, it assumes this is an addition operator,
	 * and parses into two sub trees.     
	 * Example:
	 * equ="1**2+3-4*5/6+(7+8)", start=0, end=equ.length()
	 * 
	 * The addition in (7+8) is ignored since it is in parentheses.  The first addition
	 * in the above expression is after 2, and the add node is created. The left subtree is 
	 * recursively parsed from start to i, giving 1**2.  The right sub tree, 3-4*5/6+(7+8), is 
	 * parsed next, and is always from i+1 to end.  Thus, parsing is completed using a depth
	 * first search.
	 * A plus sign at the start or following another operator is dropped from the expression.
	 * 
	 * Now the two branches are ordered as follows:
	 * 
	 *            add
	 *            /\
	 *         (1**2)  (3-4*5/6+(7+8))
 	 * 
	 * 2) Subtraction-
	 * Subtraction is searched for starting from the right, so a-b-c parses as (a-b)-c.
	 * A minus sign at the start or following another operator is not a subtraction,
	 * so 2--3 parses as (2)-(-3).
	 * 
	 * 3) Multiplication
	 * If it encounters a single asterisk outside parentheses, this operation performs in an
	 * analogous way to section 1).  A double asterisk ** is skipped here, as it denotes a power.
	 * 
	 * 4) Division
	 * Division is treated analogously to subtraction, searching from the right.
	 * 
	 * 5) Power
	 * A double asterisk '**' outside parentheses denotes a power.
	 * 
	 * 6) Negation
	 * A minus sign remaining at the start of a sub tree that is not followed by a digit is
	 * reduced to a Negation.  A node of type NEG is inserted, and the sub tree is parsed from
	 * the next character until the end of the tree.  A minus followed by a digit is left
	 * for the number conversion.
	 * 
	 * 7) Parentheses
	 * A sub tree that starts with a left parenthesis must end with a right parenthesis.  A
	 * node of type parenthesis is created, and the sub tree between them is parsed recursively.
	 * 
	 * 8) Functions
	 * If the sub tree starts with an alphabetic character and is not one of the variable names,
	 * it is considered a function.  The name is read up to the left parenthesis, and the sub tree
	 * must end with a right parenthesis.  The method recognizes sqrt, abs, exp, sin, cos, tan,
	 * asin, acos, atan, sinh, cosh, tanh, log, log10, step and rand.  When these functions are
	 * encountered, a node with that type is inserted into the parse tree, and the left argument
	 * is parsed from the character after the left parenthesis until the closing paren.
	 * 
	 * 9) Eureka-you're done parsing!
	 * If the method has gotten this far, it is unable to split the sub tree any further.  It should
	 * be either a variable name or a number.  First, the program tests for a variable.  If it is
	 * not a variable, it tries to convert it to a number.  
	 * 
	 * If none of these are true, an error is thrown. 
	 * 
	 * 
	 */

/**
 * 
 *                     returns a TreeNode containing the equation
 * 
 * @param equ	the equation
 * 
 * @param start	the parsing starts at the equation equ[start]
 * @param end the parsing ends before the character equ[end] (exclusive)
 * @return	a TreeNode containing the equation
 * 
 * @throws MEE
 */

	protected TreeNode parse(String equ, int start, int end) throws MEE {
		// Operators are tried from lowest to highest precedence, each only at depth zero, so the
		// first split found becomes the root and binds loosest. Each scan expects parencnt to be
		// back at zero when the parentheses balance.
		TreeNode retval;
		//the following variables count parentheses to match opening and
		// closing parentheses in sub expressions
		int parencnt = 0, firstparen = 0;

		// Check for addition
		for (int i = start; i < end; i++) {
			if (equ.charAt(i) == '+') {
				if (parencnt == 0) {
					if (i == end - 1) {
						throw new MEE("Can't understand equation", equ, end, end);
					}
					// A plus at the start or after another operator is unary, so 3*+2 is not split
					// here.
					if (i != start && "*/-+".indexOf(equ.charAt(i - 1)) == -1) {
						retval = new TreeNode(TreeNode.PLUS, 0);
						retval.larg = parse(equ, start, i);
						retval.rarg = parse(equ, i + 1, end);
						return retval;
					}
					else {
						// The unary plus is deleted from equ and end shrinks by one, so later
						// scans and recursive calls see the shortened string. i steps back so the
						// character moved into its place is read too.
						equ = equ.substring(0, i) + equ.substring(i + 1, equ.length());
						end--;
						i--;
					}
				}
			}
			else {
				if (equ.charAt(i) == '(') {
					parencnt++;
					firstparen = i;
				}
				else {
					if (equ.charAt(i) == ')') {
						parencnt--;
						if (parencnt < 0) {
							throw new MEE("Parentheses do not balance", equ, firstparen, i);
						}
					}
				}
			}
		}

		//  Check for subtraction
		for (int i = end - 1; i >= start; i--) {
			// Scanning right to left makes the last top-level minus the root, so 5-3-1 is (5-3)-1
			// = 1. In this direction ')' raises the depth and '(' lowers it.
			if (equ.charAt(i) == '-') {
				if (parencnt == 0) {
					if (i == end - 1) {
						throw new MEE("Can't understand equation", equ, end, end);
					}
					// A minus at the start or after an operator is a sign. In 2--3 the second
					// minus is skipped, and the split at the first gives 2 and -3.
					if (i != start && "*/-+".indexOf(equ.charAt(i - 1)) == -1) {
						retval = new TreeNode(TreeNode.SUB, 0);
						retval.larg = parse(equ, start, i);
						retval.rarg = parse(equ, i + 1, end);
						return retval;
					}
				}
			}
			else {
				if (equ.charAt(i) == ')') {
					parencnt++;
					firstparen = i;
				}
				else if (equ.charAt(i) == '(') {
					parencnt--;
					if (parencnt < 0) {
						throw new MEE("Parentheses do not balance", equ, firstparen, i);
					}
				}
			}
		}

		//  Check for multiplication
		for (int i = start; i < end; i++) {
			if (equ.charAt(i) == '*') {
				if (parencnt == 0) {
					if (i == start || i == end - 1) {
						throw new MEE("Can't understand equation", equ, i, i);
					}
					// The first star of a ** pair is stepped over together with its partner, which
					// leaves powers binding tighter than products.
					if (equ.charAt(i + 1) != '*') {
						retval = new TreeNode(TreeNode.MULT, 0);
						retval.larg = parse(equ, start, i);
						retval.rarg = parse(equ, i + 1, end);
						return retval;
					}
					else {
						i++;
					}
				}
			}
			else {
				if (equ.charAt(i) == '(') {
					parencnt++;
					firstparen = i;
				}
				else if (equ.charAt(i) == ')') {
					parencnt--;
					if (parencnt < 0) {
						throw new MEE("Parentheses do not balance", equ, firstparen, i);
					}
				}
			}
		}

		//  Check for division  
		for (int i = end - 1; i >= start; i--) {
			// Right to left as with subtraction: 8/4/2 splits at the last slash, giving (8/4)/2 =
			// 1.
			if (equ.charAt(i) == '/') {
				if (parencnt == 0) {
					if (i == start || i == end - 1) {
						throw new MEE("Can't understand equation", equ, i, i);
					}
					retval = new TreeNode(TreeNode.DIV, 0);
					retval.larg = parse(equ, start, i);
					retval.rarg = parse(equ, i + 1, end);
					return retval;
				}
			}
			else {
				if (equ.charAt(i) == ')') {
					parencnt++;
					firstparen = i;
				}
				else if (equ.charAt(i) == '(') {
					parencnt--;
					if (parencnt < 0) {
						throw new MEE("Parentheses do not balance", equ, firstparen, i);
					}
				}
			}
		}

		// Check for powers '**'
		for (int i = start; i < end; i++) {
			// The first top-level pair found from the left is the split, so 2**3**2 becomes
			// 2**(3**2) = 512.
			if (equ.charAt(i) == '*' && equ.charAt(i + 1) == '*') {
				if (parencnt == 0) {
					if (i == start || i + 1 == end - 1) {
						throw new MEE("Can't understand equation", equ, i, i);
					}
					retval = new TreeNode(TreeNode.POW, 0);
					retval.larg = parse(equ, start, i);
					retval.rarg = parse(equ, i + 2, end);
					// checkNegs turns pow(NEG x, 2) into NEG(pow(x, 2)), so with x=3, -x**2 gives
					// -9.
					checkNegs(retval);
					return retval;
				}
			}
			else {
				if (equ.charAt(i) == '(') {
					parencnt++;
					firstparen = i;
				}
				else if (equ.charAt(i) == ')') {
					parencnt--;
					if (parencnt < 0) {
						throw new MEE("Parentheses do not balance", equ, firstparen, i);
					}
				}
			}
		}
		// now check for negation
		if (equ.charAt(start) == '-') {
			if (start + 1 >= end) {
				throw new MEE("Can't understand equation", equ, start, end);
			}
			// A minus before a digit is left to the number conversion. So -2 is the constant -2.0,
			// and -2**2 evaluates to 4.
			if (isDigit(equ.charAt(start + 1)) == false) {
				retval = new TreeNode(TreeNode.NEG, 0);
				retval.larg = parse(equ, start + 1, end);
				checkNegs(retval);
				return retval;
			}
		}

		/*
		 * Now check for parentheses
		 */
		if (equ.charAt(start) == '(') {
			if (start + 1 >= end) {
				throw new MEE("Can't understand equation", equ, start, end);
			}
			// A leading '(' must pair with the final ')'. Top-level operators were already split
			// off, so (a)+(b) never reaches here.
			if (equ.charAt(end - 1) == ')') {
				retval = new TreeNode(TreeNode.PAREN, 0);
				retval.larg = parse(equ, start + 1, end - 1);
				checkNegs(retval);
				return retval;
			}
			else {
				throw new MEE("Parentheses don't balance", equ, start, end);
			}
		}

		//  Allow variable names
		int varfound = -1;
		// The whole range must equal a name exactly; if names repeat, the last matching index
		// wins.
		for (int i = 0; i < nvar; i++) {
			if (varname[i].length() <= (end - start) && equ.substring(start, end).equals(varname[i])) {
				varfound = i;
			}
		}
		/* 
		 * Check for functions
		 */
		if (isAlpha(equ.charAt(start)) && varfound == -1) {
			// Any other word is taken as a function call, so a bare unknown name such as y is
			// rejected here as unbalanced parentheses.
			if (equ.charAt(end - 1) == ')') {
				String temp = "";
				int i = start;
				// The name runs up to the first '('. Its argument is everything between that '('
				// and the final ')'.
				while (i < end && equ.charAt(i) != '(') {
					temp += equ.charAt(i++);
				}
				if (temp.equals("sqrt")) {
					retval = new TreeNode(TreeNode.SQRT, 0);
				}
				else if (temp.equals("abs")) {
					retval = new TreeNode(TreeNode.ABS, 0);
				}
				else if (temp.equals("exp")) {
					retval = new TreeNode(TreeNode.EXP, 0);
				}
				else if (temp.equals("sin")) {
					retval = new TreeNode(TreeNode.SIN, 0);
				}
				else if (temp.equals("cos")) {
					retval = new TreeNode(TreeNode.COS, 0);
				}
				else if (temp.equals("tan")) {
					retval = new TreeNode(TreeNode.TAN, 0);
				}
				else if (temp.equals("asin")) {
					retval = new TreeNode(TreeNode.ASIN, 0);
				}
				else if (temp.equals("acos")) {
					retval = new TreeNode(TreeNode.ACOS, 0);
				}
				else if (temp.equals("atan")) {
					retval = new TreeNode(TreeNode.ATAN, 0);
				}
				else if (temp.equals("log")) {
					retval = new TreeNode(TreeNode.LOG, 0);
				}
				else if (temp.equals("step")) {
					retval = new TreeNode(TreeNode.STEP, 0);
				}
				else if (temp.equals("log10")) {
					retval = new TreeNode(TreeNode.LOG10, 0);
				}
				else if (temp.equals("sinh")) {
					retval = new TreeNode(TreeNode.SINH, 0);
				}
				else if (temp.equals("cosh")) {
					retval = new TreeNode(TreeNode.COSH, 0);
				}
				else if (temp.equals("tanh")) {
					retval = new TreeNode(TreeNode.TANH, 0);
				}
				else if (temp.equals("rand")) {
					retval = new TreeNode(TreeNode.RAND, 0);
				}
				else {
					throw new MEE("Bad function name", equ, start, i);
				}
				// The argument of rand is parsed like any other, so rand() with an empty argument
				// fails as a bad number. Evaluation ignores the argument.
				retval.larg = parse(equ, i + 1, end - 1);
				return retval;
			}
			else {
				throw new MEE("Parentheses don't balance", equ, start, end);
			}
		}
		else if (varfound > -1) {
			retval = new TreeNode(TreeNode.VAR, 0, varfound, varname[varfound]);
			return retval;
		}
		else {
			/*
			 * Finally, try to parse a constant
			 */
			Double temp;
			try {
				// Exponent forms like 1e5 reach here whole. 1e-5 was already split at its minus,
				// which leaves 1e as a bad number.
				temp = new Double(equ.substring(start, end));
			}
			catch (NumberFormatException e) {
				throw new MEE("Bad number format", equ, start, end);
			}
			retval = new TreeNode(TreeNode.CONST, temp.doubleValue());
			return retval;
		}
	}

	/*
	 * Moves a negation out of the base of a power, so that -a**b
	 * evaluates as -(a**b)
	 */
	void checkNegs(TreeNode tn) {
		// Acts only on a POW node whose left child is NEG. The NEG node is reused as the POW,
		// keeping its operand as the base, and this node becomes the NEG.
		if (tn.larg != null) {
			if (tn.larg.type == TreeNode.NEG && tn.type == TreeNode.POW) {
				tn.larg.type = tn.type;
				tn.larg.rarg = tn.rarg;
				tn.type = TreeNode.NEG;
				tn.rarg = null;
			}

		}
	}

/**
 * Overloaded evaluate method that accepts single argument x and returns f(x)
 * 
 * @param args - argument
 * @return the value after evaluating the expression (f(x))
 */
	public double evaluate(double args) {
		// Only variable index 0 gets a value. The warning does not stop evaluation.
		double tempargs[] = new double[1];
		tempargs[0] = args;
		double retval;
		if (nvar != 1) {
			System.err.println("Warning, evaluate called with 1 out of " + nvar + " arguments");
		}
		retval = eval_helper(equation_tree, tempargs);
		return retval;
	}

/**
 * Overloaded evaluate method that accepts array of arguments x and returns array of f(x)
 * 
 * @param args - argument
 * @return the value after evaluating the expression(s) (f(x))
 */

	public double[] evaluate(double[] args) {
		// Each element is a separate value of the single variable, not a set of variables. One
		// argument array is reused for every point.
		double tempargs[] = new double[1];
		double[] retval = new double[args.length];
		if (nvar != 1) {
			System.err.println("Warning, evaluate called with 1 out of " + nvar + " arguments");
		}
		for (int i = 0; i < args.length; i++) {
			tempargs[0] = args[i];
			retval[i] = eval_helper(equation_tree, tempargs);
		}
		return retval;
	}

/**
 * 		Evaluate the equation with the given values of the variables
 * 
 * @param nargs - number of arguments in the expression
 * @param args	- values of the variables, in the order of varname
 * @return the value after evaluating the expression
 */

	public double evaluate(int nargs, double[] args) {
		double retval;
		// nargs only drives the warning. args is read by each variable's index in varname,
		// whatever nargs says.
		if (nvar != nargs) {
			System.err.println("Warning, evaluate called with " + nargs + " out of " + nvar + " arguments");
		}
		retval = eval_helper(equation_tree, args);
		return retval;
	}

	double eval_helper(TreeNode tn, double[] x) {
		// Node types without a case fall through to NaN. RAND ignores its argument and gives a
		// fresh value in [0, 1) on every call.
		switch (tn.type) {
			case TreeNode.VAR:
				return x[tn.varindex];
			case TreeNode.CONST:
				return tn.val;
			case TreeNode.POW:
				return Math.pow(eval_helper(tn.larg, x), eval_helper(tn.rarg, x));
			case TreeNode.MULT:
				return eval_helper(tn.larg, x) * eval_helper(tn.rarg, x);
			case TreeNode.DIV:
				return eval_helper(tn.larg, x) / eval_helper(tn.rarg, x);
			case TreeNode.PLUS:
				return eval_helper(tn.larg, x) + eval_helper(tn.rarg, x);
			case TreeNode.SUB:
				return eval_helper(tn.larg, x) - eval_helper(tn.rarg, x);
			case TreeNode.NEG:
				return -1.0 * eval_helper(tn.larg, x);
			case TreeNode.PAREN:
				return eval_helper(tn.larg, x);
			case TreeNode.SQRT:
				return Math.sqrt(eval_helper(tn.larg, x));
			case TreeNode.ABS:
				return Math.abs(eval_helper(tn.larg, x));
			case TreeNode.EXP:
				return Math.exp(eval_helper(tn.larg, x));
			case TreeNode.SIN:
				return Math.sin(eval_helper(tn.larg, x));
			case TreeNode.COS:
				return Math.cos(eval_helper(tn.larg, x));
			case TreeNode.TAN:
				return Math.tan(eval_helper(tn.larg, x));
			case TreeNode.ASIN:
				return Math.asin(eval_helper(tn.larg, x));
			case TreeNode.ACOS:
				return Math.acos(eval_helper(tn.larg, x));
			case TreeNode.ATAN:
				return Math.atan(eval_helper(tn.larg, x));
			case TreeNode.SINH:
				return sinh(eval_helper(tn.larg, x));
			case TreeNode.COSH:
				return cosh(eval_helper(tn.larg, x));
			case TreeNode.TANH:
				return tanh(eval_helper(tn.larg, x));
			case TreeNode.RAND:
				return Math.random();
			case TreeNode.LOG:
				return Math.log(eval_helper(tn.larg, x));
			case TreeNode.LOG10:
				return log10(eval_helper(tn.larg, x));
			case TreeNode.STEP:
				return step(eval_helper(tn.larg, x));
		}
		return Double.NaN;
	}

/**
 * 
 * @param x
 * @return log to base 10 of x
 */
	double log10(double x) {
		// Change of base: log10(1000) = 6.9078 / 2.3026 = 3, up to rounding.
		return (Math.log(x) / Math.log(10.0));
	}

/**
 * 
 * @param x
 * @return 0.0 for x less than 0.0, and 1.0 for x >= 0.0
 */
	double step(double x) {
		// Zero counts as nonnegative, so step(0) is 1.0. NaN also gives 1.0, since the comparison
		// is false.
		if (x < 0.0) {
			return 0.0;
		}
		return 1.0;
	}

/**
 * 
 * @param x
 * @return hyperbolic sine of x
 */
	double sinh(double x) {
		return (Math.exp(x) - Math.exp(-x)) / 2.0;
	}

/**
 * 
 * @param x
 * @return hyperbolic cosine of x
 */
	double cosh(double x) {
		return (Math.exp(x) + Math.exp(-x)) / 2.0;
	}

/**
 * 
 * @param x
 * @return hyperbolic tangent of x
 */
	double tanh(double x) {
		return sinh(x) / cosh(x);
	}

/**
 * 
 * @param c
 * @return true if character is one of 0-9
 */
	boolean isDigit(char c) {
		if (c < '0' || c > '9') {
			return false;
		}
		return true;
	}

/**
 * 
 * @param c
 * @return true if character is a-z
 */
	boolean isAlpha(char c) {
		// Lowercase only. This suffices because the constructors lower-case the equation before
		// parsing.
		if (c < 'a' || c > 'z') {
			return false;
		}
		return true;
	}
}
