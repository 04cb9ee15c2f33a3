package com.daldavex.game.load;

/**
 * Zero, the default, lies before any current clock time.
 */
public class LoadingScreenElementType {
	// clock time at which the console's paused lines go on
	public static long aLong1576;
}
