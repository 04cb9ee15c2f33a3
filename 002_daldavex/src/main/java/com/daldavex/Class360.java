package com.daldavex;

public class Class360 {

	// keeps the console's cursor inside its input line
	public static void method4301(int i) {
		// Clamps to 0..length: cursor 7 on a 4-character line becomes 4.
		Class8.anInt99 = Math.max(0, Math.min(Class8.anInt99, Class8.aString101.length()));
	}
}
