/**
 *	A TreeNode is a container class for elements of the equation parse tree.
 *	TreeNode defines an equation tree.  The tree is recursive, where each node
 *	contains the left and right branches of the tree as TreeNodes.
 *
 *	The static final integers define operator types.
 */
class TreeNode {
	/**
	 * Operator codes run from 0 to 21, and leaf and grouping types start at 30. eval_helper and
	 * equ2string dispatch on these values.
	 */
	static final int PLUS = 0, SUB = 1, MULT = 2, DIV = 3, POW = 4,
		 SQRT = 5, ABS = 6, EXP = 7, SIN = 8, COS = 9, TAN = 10, ASIN = 11, ACOS = 12,
		 ATAN = 13, SINH = 14, COSH = 15, TANH = 16, LOG = 17, LOG10 = 18,
		 NEG = 19, RAND = 20, STEP = 21, TOPOPERATOR = 25;

	static final int VAR = 30, CONST = 31, PAREN = 32;

/**
 * Type of operator in this node
 */
	public int type;
/**
 * Value for constants
 */
	public double val;
/**
 * Left and right subargument subtrees
 */
	public TreeNode larg, rarg;
/**
 * Variable name
 */
	public String varname;
/**
 * Variable index in the list of unknowns
 */
	public int varindex;

/**
 * 
 * @param new_type	new operator type (e.g. MULT, DIV), defined by static numbers
 * @param new_val	new value if setting a constant
 */
	TreeNode(int new_type, double new_val) {
		type = new_type;
		// val is stored only for CONST nodes; other types keep 0.0.
		if (type == TreeNode.CONST) {
			val = new_val;
		}
	}

/**
 * 
 * @param new_type	new operator type (e.g. MULT, DIV), defined by static numbers
 * @param new_val	new value; dummy argument if setting a variable
 * @param index		new index of the variable
 * @param varin		new name of the variable
 */
	TreeNode(int new_type, double new_val, int index, String varin) {
		type = new_type;
		// varindex is set only for VAR nodes, while varname is stored for every type.
		if (type == TreeNode.VAR) {
			varindex = index;
		}
		varname = varin;
	}

/**
 * 
 * @return equation as a string
 */
	public String toString() {
		return (equ2string(this));
	}

/**
 * 
 * @param tn	the root of the tree
 * @return 		the string representation of the tree
 */
	String equ2string(TreeNode tn) {
		String retval;
		if (tn == null) {
			retval = "";
		}
		else if (tn.type == TreeNode.VAR) {
			retval = tn.varname;
		}
		else if (tn.type == TreeNode.CONST) {
			retval = String.valueOf(tn.val);
		}
		else {
			// Output is in order with no brackets: left child, operator mark, right child. The
			// operand of NEG is printed before its mark, so -x prints as xNEG; functions and PAREN
			// print as error.
			retval = equ2string(tn.larg);
			switch (tn.type) {
				case PLUS:
					retval += "+";
					break;
				case SUB:
					retval += "-";
					break;
				case MULT:
					retval += "*";
					break;
				case DIV:
					retval += "/";
					break;
				case POW:
					retval += "**";
					break;
				case NEG:
					retval += "NEG";
					break;
				default:
					retval += "error";
					break;
			}
			retval += equ2string(tn.rarg);
		}
		return retval;
	}
}
