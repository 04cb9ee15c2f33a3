/*
 * Stand-in for the host program that ClientLoader.main hands the client to (not rebuilt here):
 * a window that holds the client applet and starts it, init and then start, as an applet host does.
 */
package net.runelite.client;

import java.applet.Applet;

import javax.swing.JFrame;

public class RuneLite {
	public static Applet clientA;
	public static JFrame frame;

	public static void main(String[] args) {
		frame = new JFrame("Client");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(clientA);
		frame.setSize(765, 503);
		frame.setLocationRelativeTo(null);
		clientA.init();
		frame.setVisible(true);
		clientA.start();
	}
}
