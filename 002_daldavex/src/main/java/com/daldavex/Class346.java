package com.daldavex;

/**
 * Tags an error with the place ("op.b()") it passed through.
 */
public class Class346 {

	/**
	 * Only builds the wrapper, with where as its message; it does not throw.
	 */
	public static RuntimeException throwException(RuntimeException e, String where) {
		return new RuntimeException(where, e);
	}
}
