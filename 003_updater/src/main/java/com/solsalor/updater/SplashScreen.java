package com.solsalor.updater;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * A small window that shows the progress of the launcher's own update.
 */
public class SplashScreen
{
	/**
	 * These fields are touched only on the Swing event thread, through invokeLater.
	 */
	private static JFrame frame;
	private static JLabel action;
	private static JProgressBar progress;

	public static void init() {
		SwingUtilities.invokeLater(() -> {
			frame = new JFrame("Solsalor Launcher");
			frame.setUndecorated(true);
			action = new JLabel("Solsalor Launcher", SwingConstants.CENTER);
			progress = new JProgressBar(0, 1000);
			progress.setStringPainted(true);
			progress.setPreferredSize(new Dimension(320, 30));
			frame.add(action, BorderLayout.NORTH);
			frame.add(progress, BorderLayout.SOUTH);
			frame.pack();
			frame.setLocationRelativeTo(null);
			frame.setVisible(true);
		});
	}

	/**
	 * @param overallProgress the progress of the whole update, from 0 to 1
	 * @param actionText the line above the bar, kept as it is when null
	 * @param subActionText the text on the bar
	 */
	public static void stage(double overallProgress, String actionText, String subActionText) {
		SwingUtilities.invokeLater(() -> {
			// Updates queued before init has run, or after stop, are dropped.
			if (frame == null) {
				return;
			}
			if (actionText != null) {
				action.setText(actionText);
			}
			// The bar runs from 0 to 1000, so 0.25 shows as 250.
			progress.setValue((int) (overallProgress * 1000));
			progress.setString(subActionText);
		});
	}

	/**
	 * A step between two points of the whole update, done of total units (bytes when mib is set).
	 */
	public static void stage(double startProgress, double endProgress, String actionText, String subActionText, int done, int total, boolean mib) {
		// With total 0 the bar stays at startProgress. For example, start 0.2, end 0.6 and 50 of
		// 100 give 0.4, shown as 400.
		double part = total > 0 ? (double) done / total : 0;
		// There are 1048576 bytes per MiB, so 5242880 shows as 5.0.
		String amount = mib
				? String.format("%.1f / %.1f MiB", done / 1048576.0, total / 1048576.0)
				: done + " / " + total;
		stage(startProgress + (endProgress - startProgress) * part, actionText, subActionText + " (" + amount + ")");
	}

	public static void stop() {
		SwingUtilities.invokeLater(() -> {
			if (frame != null) {
				frame.dispose();
				frame = null;
			}
		});
	}
}
