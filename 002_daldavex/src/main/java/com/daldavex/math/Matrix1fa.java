/*
 * Holds a coefficient array and a degree, storing the array reference as given.
 */
package com.daldavex.math;

public class Matrix1fa {
	public float[] coefficients;
	public int degree;

	public Matrix1fa(float[] poly, int degree) {
		this.coefficients = poly;
		this.degree = degree;
	}
}
