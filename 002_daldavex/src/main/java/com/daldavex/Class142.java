package com.daldavex;

import com.daldavex.graphics.Console;

/**
 * Runs the console's input line.
 */
public class Class142 {

	/**
	 * Echoes the line, keeps it in the history and answers it: this client knows no command. With
	 * keepInput the line stays in the input, so it can be run again; otherwise the input is emptied.
	 */
	public static void method1568(boolean keepInput, int i) {
		String line = Class8.aString101.trim();
		if (!keepInput) {
			Class8.aString101 = "";
			Class8.anInt99 = 0;
		}
		// A blank line still empties the input unless kept, but is neither echoed nor put in the
		// history.
		if (line.isEmpty()) {
			return;
		}
		Console.sendConsoleMessage("--> " + line);
		Class8.pushLine(Class8.history, line);
		Class8.anInt105 = 0;
		Console.sendConsoleMessage("Unknown command: " + line);
	}
}
