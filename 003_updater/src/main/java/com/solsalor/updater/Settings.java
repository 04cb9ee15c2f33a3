/*
 * Launcher settings live in a static map that starts with defaults. load overlays values from the
 * properties file in the working directory, converting each one to the type of the existing
 * default. save writes every entry back as a string and creates the directory if needed. Call load
 * before getSetting to see saved values.
 */
package com.solsalor.updater;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The launcher's settings, kept in its working directory.
 */
public class Settings
{
	private static final String FILE_NAME = "launcher.properties";

	/**
	 * Values are Boolean, Integer or String, depending on the default or on how load parsed them.
	 */
	private static final Map<String, Object> settings = new HashMap<>();

	static {
		settings.put("hw_acceleration", true);
		settings.put("dpi_scaling", false);
		settings.put("memory", -1); // none chosen yet: the launcher picks one from the RAM
	}

	public static String getWorkingDirectory() {
		return System.getProperty("user.home") + File.separator + ".solsalor" + File.separator;
	}

	public static void load() throws IOException {
		File file = new File(getWorkingDirectory() + FILE_NAME);
		// A missing file is not an error; the defaults stay in place.
		if (!file.exists()) {
			return;
		}
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			properties.load(in);
		}
		for (String key : properties.stringPropertyNames()) {
			Object current = settings.get(key);
			String value = properties.getProperty(key);
			// The type comes from the current value, so keys with no default are kept as Strings.
			// A bad number such as memory=abc throws NumberFormatException partway through,
			// leaving only the keys already handled applied.
			if (current instanceof Boolean) {
				// parseBoolean yields false for anything other than "true", ignoring case.
				settings.put(key, Boolean.parseBoolean(value));
			} else if (current instanceof Integer) {
				settings.put(key, Integer.parseInt(value));
			} else {
				settings.put(key, value);
			}
		}
	}

	public static Object getSetting(String key) {
		return settings.get(key);
	}

	/**
	 * There is no type check here. On the next load, the saved text is parsed back to the
	 * default's type.
	 */
	public static void changeSetting(String key, Object value) {
		settings.put(key, value);
	}

	public static void save() {
		Properties properties = new Properties();
		for (Map.Entry<String, Object> entry : settings.entrySet()) {
			properties.setProperty(entry.getKey(), String.valueOf(entry.getValue()));
		}
		// The result of mkdirs is ignored; if the directory cannot be made, opening the stream
		// fails and the exception is printed.
		new File(getWorkingDirectory()).mkdirs();
		try (OutputStream out = new FileOutputStream(getWorkingDirectory() + FILE_NAME)) {
			properties.store(out, "Launcher settings");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
