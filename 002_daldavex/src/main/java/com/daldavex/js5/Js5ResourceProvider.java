/*
 * Holds the loading progress in one static field shared client-wide.
 */
package com.daldavex.js5;

public class Js5ResourceProvider {
	// loading progress
	public static int anInt2709;
}
