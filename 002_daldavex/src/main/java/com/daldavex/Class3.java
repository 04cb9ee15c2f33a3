/*
 * Saves the client's preferences: the display mode, preset and ground decoration values of the
 * shared ClientOptions.GAME_PREFERENCES are written as text properties to a file.
 */
package com.daldavex;

import com.daldavex.game.clientoptions.ClientOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public class Class3 {
	/**
	 * Kept in the user's home folder under a fixed name.
	 */
	public static File preferencesFile = new File(System.getProperty("user.home"), "daldavex.prefs");

	/**
	 * Writes the values of ClientOptions.GAME_PREFERENCES to preferencesFile.
	 */
	public static void savePreferences() {
		ClientOptions options = ClientOptions.GAME_PREFERENCES;
		Properties properties = new Properties();
		properties.setProperty("displayMode", String.valueOf(options.displayMode.value));
		properties.setProperty("preset", String.valueOf(options.preset.value));
		properties.setProperty("groundDecoration", String.valueOf(options.groundDecoration.value));
		// A write failure is rethrown unchecked, and try-with-resources closes the stream either
		// way.
		try (OutputStream out = new FileOutputStream(preferencesFile)) {
			properties.store(out, null);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
