package com.daldavex.graphics;

import com.daldavex.Class8;

public class TextureFormat {

	/**
	 * Pastes lines into the console: a single line goes into the input at the cursor, several
	 * are queued to run one after another.
	 */
	public static void method606(String[] lines, int i) {
		if (lines.length == 1) {
			// Needs anInt99 within 0..length; Class360 clamps it. Input "ab", cursor 1 and paste
			// "XY" give "aXYb", cursor 3.
			Class8.aString101 = Class8.aString101.substring(0, Class8.anInt99) + lines[0] + Class8.aString101.substring(Class8.anInt99);
			Class8.anInt99 += lines[0].length();
		} else {
			// The array is kept as given; 0 starts at its first line.
			Class8.aStringArray109 = lines;
			Class8.anInt104 = 0;
		}
	}

	/**
	 * Puts history entry Class8.anInt105 (1 is the last line run) into the input line; entry 0, or
	 * one past the history, gives an empty line.
	 */
	public static void method607(int i) {
		// An entry past the filled part is null and gives an empty line.
		String line = Class8.anInt105 == 0 ? null : Class8.history[Class8.anInt105 - 1];
		Class8.aString101 = line == null ? "" : line;
	}
}
