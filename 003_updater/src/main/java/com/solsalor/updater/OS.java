/*
 * Classifies the running system by testing the lower-cased os.name property for substrings in a
 * fixed order, so the first match wins. Windows is further split into 64-bit and 32-bit by whether
 * the ProgramFiles(x86) environment variable exists.
 */
package com.solsalor.updater;

import oshi.SystemInfo;
import oshi.hardware.HardwareAbstractionLayer;

public class OS
{
	public enum OSType
	{
		Windows, MacOS, Linux, Solaris, Unknown
	}

	/**
	 * Created when the class is first initialised, so the first use of OS also pays for building
	 * SystemInfo.
	 */
	public static final HardwareAbstractionLayer hardware = new SystemInfo().getHardware();

	public static OSType getOs() {
		String name = System.getProperty("os.name").toLowerCase();
		if (name.contains("win")) {
			return OSType.Windows;
		}
		if (name.contains("mac")) {
			return OSType.MacOS;
		}
		if (name.contains("linux") || name.contains("unix")) {
			return OSType.Linux;
		}
		if (name.contains("solaris") || name.contains("sunos")) {
			return OSType.Solaris;
		}
		return OSType.Unknown;
	}

	// a 64-bit Windows keeps a second program folder for 32-bit programs
	public static boolean is64BitWindows() {
		return getOs() == OSType.Windows && System.getenv("ProgramFiles(x86)") != null;
	}

	/**
	 * Any Windows without that variable counts as 32-bit, so a missing environment entry gives
	 * true here.
	 */
	public static boolean is32BitWindows() {
		return getOs() == OSType.Windows && !is64BitWindows();
	}
}
