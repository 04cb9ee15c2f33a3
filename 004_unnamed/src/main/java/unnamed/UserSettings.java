package unnamed;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Properties;

/**
 * The user's settings, kept in a properties file beside the client log.
 */
public class UserSettings {

	/** 1 for high detail, 0 for low detail. */
	public static int detail = 1;

	public static File getSettingsFile() {
		// Relative to the working directory, not to the client's jar.
		return new File("./files/core/settings.properties");
	}

	/**
	 * Reads the settings file, if there is one, into the client's fields and menus; a setting that is
	 * missing keeps its current value.
	 */
	public static void load() {
		File file = getSettingsFile();
		// With no file, every field keeps its default and nothing is logged.
		if (!file.isFile()) return;
		Properties p = new Properties();
		try (FileReader reader = new FileReader(file)) {
			p.load(reader);
		} catch (Exception e) {
			Gui.log("Settings: cannot read " + file + ": " + e.getMessage());
			return;
		}
		// windowY is read whenever windowX is present; save always writes the two together.
		if (p.getProperty("windowX") != null) {
			Gui.useSavedLocation = true;
			// A value that is not a number throws out of load, since only reading the file is
			// caught.
			Gui.windowX = Integer.parseInt(p.getProperty("windowX"));
			Gui.windowY = Integer.parseInt(p.getProperty("windowY"));
		}
		Gui.themeColour = p.getProperty("themeColour", Gui.themeColour);
		Gui.nameColour = p.getProperty("nameColour", Gui.nameColour);
		Gui.chatColour = p.getProperty("chatColour", Gui.chatColour);
		Gui.screenshotDirectory = p.getProperty("screenshotDirectory", Gui.screenshotDirectory);
		// parseBoolean gives false for anything but "true" in any case.
		Gui.playMusicOnStart = Boolean.parseBoolean(p.getProperty("playMusicOnStart", "" + Gui.playMusicOnStart));
		Gui.autoSaveSettings = Boolean.parseBoolean(p.getProperty("autoSaveSettings", "" + Gui.autoSaveSettings));
		Gui.savePassword = Boolean.parseBoolean(p.getProperty("savePassword", "" + Gui.savePassword));
		detail = Integer.parseInt(p.getProperty("detail", "" + detail));
		// The menu checkboxes are set after the fields, so they show the loaded values.
		Gui.autoSaveCheckBox.setState(Gui.autoSaveSettings);
		Gui.savePasswordCheckBox.setState(Gui.savePassword);
		Gui.log("Settings: loaded");
	}

	/**
	 * Writes the current settings: the window's place, colours, theme, screenshot folder, whether music
	 * is playing (to play it on the next start), auto save, save password and detail level.
	 */
	public static void save() {
		Properties p = new Properties();
		// The location is stored only while the frame is showing. Otherwise the keys are left out,
		// and load then keeps useSavedLocation off.
		if (Gui.mainFrame != null && Gui.mainFrame.isShowing()) {
			Gui.windowX = Gui.mainFrame.getX();
			Gui.windowY = Gui.mainFrame.getY();
			p.setProperty("windowX", "" + Gui.windowX);
			p.setProperty("windowY", "" + Gui.windowY);
		}
		// Playback state is sampled at save time, so the next start matches what was playing.
		if (Gui.musicPlayer != null) Gui.playMusicOnStart = Gui.musicPlayer.isPlaybackActive();
		// Properties refuses null values, so a null theme is left out. The other values are taken
		// to be non-null.
		if (Gui.themeColour != null) p.setProperty("themeColour", Gui.themeColour);
		p.setProperty("nameColour", Gui.nameColour);
		p.setProperty("chatColour", Gui.chatColour);
		p.setProperty("screenshotDirectory", Gui.screenshotDirectory);
		p.setProperty("playMusicOnStart", "" + Gui.playMusicOnStart);
		p.setProperty("autoSaveSettings", "" + Gui.autoSaveSettings);
		p.setProperty("savePassword", "" + Gui.savePassword);
		p.setProperty("detail", "" + detail);
		File file = getSettingsFile();
		// Creates files/core before writing. A failed write is only logged.
		file.getParentFile().mkdirs();
		try (FileWriter writer = new FileWriter(file)) {
			p.store(writer, "RoxoScape client settings");
		} catch (Exception e) {
			Gui.log("Settings: cannot write " + file + ": " + e.getMessage());
		}
	}
}
