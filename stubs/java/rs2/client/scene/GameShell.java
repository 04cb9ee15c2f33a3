/*
 * Stand-in for the engine's applet shell (not rebuilt here): method2791 keeps a titled message,
 * which GameClient shows for the given number of milliseconds.
 */
package rs2.client.scene;

public class GameShell {
	public static String messageTitle;
	public static String messageText;
	public static long messageUntil;

	public static void method2791(int duration, String title, String message, int i) {
		messageTitle = title;
		messageText = message;
		messageUntil = System.currentTimeMillis() + duration;
	}
}
