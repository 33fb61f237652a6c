/**
 * 
 * MEE is the exception thrown when the parser encounters an illegal equation.
 *
 */
class MEE extends Exception {
	/**
	 * start and end index the offending token in equation; end can equal the equation length when
	 * an operator is trailing.
	 */
	int start;
	int end;
	String equation;

	MEE(String s, String equ, int st, int e) {
		super(s);
		start = st;
		end = e;
		equation=equ;
	}

/**
 * 
 * @return	the equation
 */
	public String getEquation() {
		return equation;
	}
	
/**
 * 		
 * @return	start index of token causing exception
 */
	public int getStart() {
		return start;
	}
	
/**
 * 
 * @return end index of token causing exception
 */
	public int getEnd() {
		return end;
	}

}
