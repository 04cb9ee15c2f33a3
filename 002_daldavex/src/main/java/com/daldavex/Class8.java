package com.daldavex;

/**
 * The developer console's state. Output and history lines are kept newest first.
 */
public class Class8 {
	// height of the console while it opens, in percent
	public static int anInt98;
	// cursor position in the input line
	public static int anInt99;
	// number of output lines, the bound of the scroll
	public static int anInt102;
	// scroll offset into the output lines
	public static int anInt103;
	// next queued line to run, -1 when none
	public static int anInt104 = -1;
	// history entry shown in the input line, 0 for a new line
	public static int anInt105;
	// input line
	public static String aString101 = "";
	// output lines
	public static String[] aStringArray107 = new String[100];
	// queued lines
	public static String[] aStringArray109;
	// lines run before, recalled by the cursor keys
	public static String[] history = new String[100];

	/**
	 * Puts line first in lines, moving the others down and dropping the oldest.
	 */
	public static void pushLine(String[] lines, String line) {
		// Shifts every entry one place toward the end, overwriting the last, so a 100-entry array
		// keeps the 100 newest. An empty array makes index 0 below throw.
		System.arraycopy(lines, 0, lines, 1, lines.length - 1);
		lines[0] = line;
	}
}
