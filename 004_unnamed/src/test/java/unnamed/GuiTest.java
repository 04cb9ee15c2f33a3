/*
 * Starts the whole client once for all tests with Gui.main, after copying a site folder into a
 * temporary directory and serving it over a local HTTP server. Each test then drives menu commands
 * through Gui.actionPerformed on the Swing event thread. The server, the copied site, the engine
 * held in NetworkClient.applet and Gui's static fields are shared by every test, so a test that
 * changes one of them puts it back. A command that opens no modal dialog goes through perform; one
 * that does goes through begin, then dialog and click. The cleanup restores locale and look and
 * feel and deletes the files the client wrote.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.sound.midi.Sequencer;
import javax.swing.AbstractButton;
import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.JTable;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

/**
 * The client started as its users start it (Gui.main), with the site stand-in on this machine, and
 * driven through its menu actions.
 */
class GuiTest {

	/**
	 * Static so that the folder outlives the single start; the server reads from this copy, so a
	 * test can rewrite a file such as updater/updater.hex without touching the source tree.
	 */
	@TempDir
	static Path site;
	static HttpServer server;
	/**
	 * Both are captured when the class loads, before start changes them, so stop can restore them.
	 */
	static Locale locale = Locale.getDefault();
	static LookAndFeel lookAndFeel = UIManager.getLookAndFeel();

	@BeforeAll
	static void start() throws Exception {
		// English, so that standard option pane buttons read "OK", "No" and "Cancel", the texts
		// click searches for.
		Locale.setDefault(Locale.ENGLISH);
		// Files.walk visits a directory before its contents, so each directory already exists when
		// files are copied into it.
		try (Stream<Path> files = Files.walk(Paths.get("stubs/004_unnamed/site"))) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path to = site.resolve(Paths.get("stubs/004_unnamed/site").relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(to);
				else Files.copy(p, to);
			}
		}
		server = SiteServer.start(site);
		// With no settings file, load returns early and the default colours stand, which the first
		// two chat lines checked later report.
		UserSettings.getSettingsFile().delete();
		Gui.main(new String[0]);
		// Gui.main returns before the client is ready; this waits until the applet is set and both
		// colour messages are posted.
		waitFor(() -> NetworkClient.applet != null && ((SettingsBase) NetworkClient.applet).chatLines.size() >= 2);
	}

	/** Leaves the look and feel and locale as they were for the tests that follow. */
	@AfterAll
	static void stop() throws Exception {
		// Disposing the frame and changing the look and feel both happen on the event thread.
		SwingUtilities.invokeAndWait(() -> {
			Gui.mainFrame.dispose();
			try {
				UIManager.setLookAndFeel(lookAndFeel);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		JFrame.setDefaultLookAndFeelDecorated(false);
		JDialog.setDefaultLookAndFeelDecorated(false);
		Locale.setDefault(locale);
		server.stop(0);
		UserSettings.getSettingsFile().delete();
		// File.delete removes a directory only when it is empty, so the log goes first, then core,
		// then files.
		new File("files/core/client.log").delete();
		new File("files/core").delete();
		new File("files").delete();
	}

	static SettingsBase engine() {
		return NetworkClient.applet;
	}

	/**
	 * Polls up to 300 times at 50 ms, about 15 seconds, then fails the test.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			if (condition.getAsBoolean()) return;
			Thread.sleep(50);
		}
		fail("timed out");
	}

	/** Runs a menu action that opens no modal dialog and waits for it. */
	static void perform(String command) throws Exception {
		// invokeAndWait blocks until the action returns, so a modal dialog opened here would block
		// the test thread; 1001 is ActionEvent.ACTION_PERFORMED.
		SwingUtilities.invokeAndWait(() -> ((Gui) engine()).actionPerformed(new ActionEvent(engine(), 1001, command)));
	}

	/** Starts a menu action that opens a modal dialog. */
	static void begin(String command) {
		// invokeLater returns at once, which leaves the test thread free to find the modal dialog
		// with dialog() while the event thread runs its loop.
		SwingUtilities.invokeLater(() -> ((Gui) engine()).actionPerformed(new ActionEvent(engine(), 1001, command)));
	}

	static Dialog dialog(String title) throws InterruptedException {
		Dialog[] found = new Dialog[1];
		waitFor(() -> {
			// Checks every window on each poll; if several showing dialogs share the title, the
			// last one listed is returned.
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) found[0] = (Dialog) w;
			return found[0] != null;
		});
		return found[0];
	}

	/**
	 * Depth first search. With null text it returns the first component of the type; with text it
	 * matches only buttons whose getText equals it.
	 */
	static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || child instanceof AbstractButton
					&& text.equals(((AbstractButton) child).getText()))) return type.cast(child);
			if (child instanceof Container) {
				T t = find((Container) child, type, text);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** Clicks a button of a dialog and waits for the dialog to close. */
	static void click(Dialog d, String button) throws Exception {
		SwingUtilities.invokeAndWait(() -> find(d, AbstractButton.class, button).doClick());
		waitFor(() -> !d.isShowing());
	}

	static String lastChatLine() {
		// Element 1 holds the colour and element 3 the message; for example, blue is 0x0000ff, so
		// the second startup line reads "255 Chat colour set to blue".
		String[] line = engine().chatLines.get(engine().chatLines.size() - 1);
		return line[1] + " " + line[3];
	}

	static Sequencer sequencer() throws Exception {
		// Reads private fields by reflection: the player's current track, then that track's MIDI
		// sequencer; null means no track is loaded.
		Field player = MusicPlayer.class.getDeclaredField("currentTrackPlayer");
		player.setAccessible(true);
		Object track = player.get(Gui.musicPlayer);
		if (track == null) return null;
		Field sequencer = track.getClass().getDeclaredField("midiSequencer");
		sequencer.setAccessible(true);
		return (Sequencer) sequencer.get(track);
	}

	@Test
	void startShowsTheFrameAndPostsTheColourMessages() throws Exception {
		// Takes the frame's menu bar, or else the first menu bar found in the content pane.
		JMenuBar bar = Gui.mainFrame.getJMenuBar() != null ? Gui.mainFrame.getJMenuBar()
				: find(Gui.mainFrame.getContentPane(), JMenuBar.class, null);
		assertTrue(Gui.mainFrame.isShowing());
		assertEquals("Client Music Options Other", bar.getMenu(0).getText() + " " + bar.getMenu(1).getText() + " "
				+ bar.getMenu(2).getText() + " " + bar.getMenu(3).getText());
		assertEquals("1", engine().chatLines.get(0)[0]);
		assertEquals("Name colour set to black", engine().chatLines.get(0)[3]);
		assertEquals("255 Chat colour set to blue", engine().chatLines.get(1)[1] + " " + engine().chatLines.get(1)[3]);
		assertSame(engine(), LocEntity.gameState);
		// Waits because the game size is checked for 765 by 503 only after it has settled.
		waitFor(() -> engine().gameWidth == 765 && engine().gameHeight == 503);
	}

	@Test
	void stopStopsThePlayingTrackAndPlayStartsItAgain() throws Exception {
		perform("Play");
		waitFor(() -> {
			try {
				return sequencer() != null && sequencer().isRunning();
			} catch (Exception e) {
				return false;
			}
		});
		Sequencer playing = sequencer();
		perform("Stop");
		// Stop must both halt the sequencer and enable Play again; the sequencer is closed
		// afterwards.
		waitFor(() -> !playing.isRunning() && Gui.playMenuItem.isEnabled());
		waitFor(() -> !playing.isOpen());
		perform("Play");
		waitFor(() -> {
			try {
				return sequencer() != null && sequencer().isRunning() && !Gui.playMenuItem.isEnabled();
			} catch (Exception e) {
				return false;
			}
		});
		Sequencer again = sequencer();
		// Next must bring a different running sequencer and close the one before it.
		perform("Next");
		waitFor(() -> {
			try {
				return sequencer() != again && sequencer() != null && sequencer().isRunning();
			} catch (Exception e) {
				return false;
			}
		});
		waitFor(() -> !again.isOpen());
		Sequencer next = sequencer();
		perform("Stop");
		waitFor(() -> !next.isRunning() && !next.isOpen());
	}

	@Test
	void nextAndPreviousWrapAroundThePlaylist() throws Exception {
		// From track 2, Next wraps to 0 and Previous from 0 wraps back to 2, so 2 is the last
		// index.
		Gui.musicPlayer.setCurrentTrack(2);
		perform("Next");
		assertEquals(0, Gui.musicPlayer.getCurrentTrack());
		perform("Previous");
		assertEquals(2, Gui.musicPlayer.getCurrentTrack());
		perform("Previous");
		assertEquals(1, Gui.musicPlayer.getCurrentTrack());
	}

	@Test
	void aCancelledThemeDialogKeepsTheThemeAndOpensAgain() throws Exception {
		String theme = Gui.themeColour;
		begin("Theme Colour");
		click(dialog("Theme Colour"), "Cancel");
		assertEquals(theme, Gui.themeColour);
		// Opened a second time to show that a cancelled dialog can be opened again.
		begin("Theme Colour");
		click(dialog("Theme Colour"), "Cancel");
		assertEquals(theme, Gui.themeColour);
	}

	@Test
	void everyThemeColourSetsItsOwnLookAndFeel() throws Exception {
		String theme = Gui.themeColour;
		java.util.Set<String> names = new java.util.HashSet<>();
		try {
			// Eight colours must give eight distinct look and feel classes; names.add returns
			// false on a repeat and fails the assertion.
			for (String colour : new String[] { "Brown (Default)", "Blue", "Black", "Grey", "White", "Green", "Red", "Yellow" }) {
				Gui.themeColour = colour;
				SwingUtilities.invokeAndWait(Gui::applyTheme);
				assertTrue(names.add(UIManager.getLookAndFeel().getClass().getName()), colour);
			}
		} finally {
			Gui.themeColour = theme;
			SwingUtilities.invokeAndWait(Gui::applyTheme);
		}
	}

	@Test
	void aColourChoiceIsSavedReloadedAndDeleted() throws Exception {
		begin("Name Colour");
		Dialog d = dialog("Name Colour");
		SwingUtilities.invokeAndWait(() -> find(d, JComboBox.class, null).setSelectedItem("Red"));
		click(d, "OK");
		// 0xff0000 prints as 16711680, the colour that red's message is posted with.
		waitFor(() -> lastChatLine().equals(0xff0000 + " Name colour set to red"));
		waitFor(() -> UserSettings.getSettingsFile().length() > 0);

		// Changed only in memory, so the load that follows must bring Red back from the file.
		Gui.nameColour = "Blue";
		SwingUtilities.invokeAndWait(UserSettings::load);
		assertEquals("Red", Gui.nameColour);

		begin("Delete Settings");
		click(dialog("Settings Deleted"), "OK");
		// File.length is 0 for a missing file as well as for an empty one.
		assertEquals(0, UserSettings.getSettingsFile().length());
		assertEquals("Black (Default)", Gui.nameColour);
		assertFalse(Gui.autoSaveSettings);
		SwingUtilities.invokeAndWait(UserSettings::load);
		assertEquals("Black (Default)", Gui.nameColour);
		// Setting the check box must update Gui.autoSaveSettings, which the next line checks.
		SwingUtilities.invokeAndWait(() -> Gui.autoSaveCheckBox.setSelected(true));
		assertTrue(Gui.autoSaveSettings);
	}

	@Test
	void theUpdateCheckAnswersInItsThreeOutcomes() throws Exception {
		begin("Check For Update");
		click(dialog("No Update"), "OK");

		// 9.99 is greater than Gui.version, so an update is offered.
		Files.writeString(site.resolve("updater/updater.hex"), "9.99\n");
		begin("Check For Update");
		// The first Download Page dialog is answered No, then a second one with the same title is
		// closed with OK.
		click(dialog("Download Page"), "No");
		click(dialog("Download Page"), "OK");
		// Written back so that later checks find no newer version.
		Files.writeString(site.resolve("updater/updater.hex"), Gui.version + "\n");

		// With the server stopped the version cannot be read, and since this check is not silent
		// an Error dialog follows; the server then restarts on the same folder.
		server.stop(0);
		try {
			begin("Check For Update");
			click(dialog("Error"), "OK");
		} finally {
			server = SiteServer.start(site);
		}
	}

	@Test
	void anIdListIsDownloadedAndShown() throws Exception {
		perform("Item IDs");
		Dialog d = dialog("Item IDs");
		JTable table = find(d, JTable.class, null);
		assertNotNull(table);
		assertEquals(4, table.getRowCount());
		assertEquals("Iron sword", table.getValueAt(0, 1));
		// The list dialog is not modal and stays open until disposed.
		SwingUtilities.invokeAndWait(d::dispose);
	}

	@Test
	void aScreenShotIsSavedWhereChosen(@TempDir Path dir) throws Exception {
		perform("Take Screen Shot");
		Dialog d = dialog("Save Screen Shot");
		JFileChooser chooser = find(d, JFileChooser.class, null);
		File file = dir.resolve("shot.png").toFile();
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		waitFor(() -> !d.isShowing());
		// The saved image must be as wide as the engine.
		assertEquals(engine().getWidth(), ImageIO.read(file).getWidth());
	}
}
