/*
 * Stand-in for jigl.math.Matrix of the JIGL library, which Maven Central does not serve: a small
 * dense matrix with only the members that newtrhap calls.
 */
package jigl.math;

/**
 * Matrix is a dense matrix of doubles, indexed by row and column from 0.
 *
 */
public class Matrix {

/**
 * the entries, by row then column
 */
	double[][] data;

/**
 * construct a matrix of zeros
 * 
 * @param rows	the number of rows
 * @param cols	the number of columns
 */
	public Matrix(int rows, int cols) {
		data = new double[rows][cols];
	}

/**
 * 
 * @return	the entry at row, col
 */
	public double get(int row, int col) {
		return data[row][col];
	}

/**
 * sets the entry at row, col to value
 */
	public void set(int row, int col, double value) {
		data[row][col] = value;
	}

/**
 * Gauss-Jordan elimination with partial pivoting: b is replaced by the solution X of this * X = b,
 * and this matrix is reduced to the identity.
 * 
 * @param b	the right hand side, with as many rows as this matrix
 * 
 * @throws Exception	when the matrix is singular
 */
	public void gaussj(Matrix b) throws Exception {
		int n = data.length;
		for (int col = 0; col < n; col++) {
			int pivot = col;
			for (int row = col + 1; row < n; row++) {
				if (Math.abs(data[row][col]) > Math.abs(data[pivot][col])) {
					pivot = row;
				}
			}
			if (data[pivot][col] == 0.0) {
				throw new Exception("Singular matrix");
			}
			double[] temp = data[col];
			data[col] = data[pivot];
			data[pivot] = temp;
			temp = b.data[col];
			b.data[col] = b.data[pivot];
			b.data[pivot] = temp;
			double scale = data[col][col];
			for (int j = 0; j < n; j++) {
				data[col][j] /= scale;
			}
			for (int j = 0; j < b.data[col].length; j++) {
				b.data[col][j] /= scale;
			}
			for (int row = 0; row < n; row++) {
				double factor = data[row][col];
				if (row != col && factor != 0.0) {
					for (int j = 0; j < n; j++) {
						data[row][j] -= factor * data[col][j];
					}
					for (int j = 0; j < b.data[row].length; j++) {
						b.data[row][j] -= factor * b.data[col][j];
					}
				}
			}
		}
	}
}
