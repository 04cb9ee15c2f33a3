/*
 * Puts each message first in the console output and counts the lines, up to the array's length.
 */
package com.daldavex.graphics;

import com.daldavex.Class8;

/**
 * The developer console's output.
 */
public class Console {

	public static void sendConsoleMessage(String message) {
		Class8.pushLine(Class8.aStringArray107, message);
		if (Class8.anInt102 < Class8.aStringArray107.length) {
			Class8.anInt102++;
		}
	}
}
