package com.solsalor.updater;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

/**
 * Test helper, run in a child JVM by LauncherIT: starts the launcher as its users do and works its
 * windows as a user would (answers the update dialog, opens the settings, presses Play), printing
 * what it sees. Arguments: the answer to an update dialog ("OK", "Cancel" or "Close", its window's close
 * button), then "settings MEMORY" or "play" or "offline" (the launcher's connections are refused) or nothing.
 */
public class LauncherDriver {

	public static void main(String[] args) throws Exception {
		if (args.length > 1 && args[1].equals("offline")) {
			// HTTPS goes through a proxy on local port 9, where the connection is expected to be
			// refused.
			System.setProperty("https.proxyHost", "127.0.0.1");
			System.setProperty("https.proxyPort", "9");
		}
		Splash.main(new String[0]);
		// Waits until the launcher has made its progress bar; the listener then prints every text
		// the bar shows.
		find(window -> Splash.pbar);
		SwingUtilities.invokeAndWait(() -> Splash.pbar.addPropertyChangeListener("string",
				event -> System.out.println("progress: " + event.getNewValue())));
		// Retried every 20 ms: a dialog is answered whenever one shows, until Play is enabled.
		AbstractButton play = find(window -> {
			AbstractButton answer = button(window, args[0]);
			// Only buttons inside a JOptionPane are pressed, since the text match would catch
			// others too.
			if (answer != null && SwingUtilities.getAncestorOfClass(JOptionPane.class, answer) != null) {
				answer.doClick();
			}
			if (args[0].equals("Close") && search(window, c -> c instanceof JOptionPane ? c : null) != null) {
				// Closes the dialog's window, as its close button would.
				window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
			}
			AbstractButton button = button(window, "Play Regular Client");
			return button != null && button.isEnabled() ? button : null;
		});
		String players = find(window -> search(window, c -> c instanceof JLabel && String.valueOf(((JLabel) c).getText()).contains("players online") ? ((JLabel) c).getText() : null));
		System.out.println(players);
		System.out.println("settings: memory=" + Splash.MEMORY + " hw_acceleration=" + Splash.HW_ACCELERATION + " dpi_scaling=" + Splash.DPI_SCALING);
		if (args.length > 1 && args[1].equals("settings")) {
			SwingUtilities.invokeAndWait(find(window -> button(window, "Advanced settings"))::doClick);
			JSlider slider = find(window -> search(window, c -> c instanceof JSlider ? (JSlider) c : null));
			// The defaults are hardware acceleration on and DPI scaling off, so one click on each
			// flips them.
			SwingUtilities.invokeAndWait(() -> {
				slider.setValue(Integer.parseInt(args[2]));
				button(slider.getParent(), "Hardware Acceleration").doClick();
				button(slider.getParent(), "Disable DPI Scaling").doClick();
			});
			SwingUtilities.invokeAndWait(button(slider.getParent(), "Save")::doClick);
			// An empty task runs after whatever Save queued, so that work is done before exit.
			SwingUtilities.invokeAndWait(() -> { });
		} else if (args.length > 1 && args[1].equals("play")) {
			SwingUtilities.invokeAndWait(play::doClick);
			// The launcher exits once the client runs; the sleep only bounds the wait.
			Thread.sleep(60000); // the launcher exits once the client runs
		}
		// Needed because open Swing windows keep the JVM alive.
		System.exit(0);
	}

	/** Waits until the function gives a value for a shown window. */
	static <T> T find(Function<Window, T> test) throws Exception {
		AtomicReference<T> found = new AtomicReference<>();
		// Never gives up on its own; the parent's time limit ends a run that hangs.
		while (found.get() == null) {
			Thread.sleep(20);
			SwingUtilities.invokeAndWait(() -> {
				for (Window window : Window.getWindows()) {
					if (found.get() == null && window.isShowing()) {
						found.set(test.apply(window));
					}
				}
			});
		}
		return found.get();
	}

	/**
	 * Searches depth first, and the first value found wins.
	 */
	private static <T> T search(Component component, Function<Component, T> test) {
		T value = test.apply(component);
		if (value == null && component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				value = value != null ? value : search(child, test);
			}
		}
		return value;
	}

	private static AbstractButton button(Component root, String text) {
		// Matches by containment, so a short text like "OK" can match longer labels.
		return search(root, c -> c instanceof AbstractButton && String.valueOf(((AbstractButton) c).getText()).contains(text) ? (AbstractButton) c : null);
	}
}
