package com.daldavex;

/**
 * The client's clock in milliseconds.
 */
public class DefineDirective {

	public static long get() {
		// Wall-clock time, so it can jump when the system clock is changed.
		return System.currentTimeMillis();
	}
}
