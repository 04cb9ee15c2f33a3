package com.daldavex.game.config.loctype;

public class LocType {

	// true for a letter or digit
	public static boolean method5788(char c, short s) {
		// Unicode-wide, so non-ASCII letters and digits count too.
		return Character.isLetterOrDigit(c);
	}
}
