package com.solsalor.updater;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.util.List;
import java.util.Properties;

/**
 * The Java that starts the client, and the options it gets.
 */
public class JvmData
{
	/**
	 * Java 8 reports versions like 1.8.0_x, while later releases start with their major number.
	 */
	public static boolean isLauncherJava8() {
		return System.getProperty("java.version").startsWith("1.8");
	}

	/**
	 * True if the Java unpacked into the launcher's folder was built for this system:
	 * its release file names the system and the architecture the download was chosen for.
	 */
	public static boolean isCorrectRelease() {
		String javaPath = JavaUpdater.getSolsalorDirJavaPath();
		if (javaPath == null || JavaUpdater.JAVA_OS == null) {
			return false;
		}
		Properties release = new Properties();
		// A missing or unreadable release file counts as the wrong release.
		try (InputStream in = new FileInputStream(new File(getJavaHome(javaPath), "release"))) {
			release.load(in);
		} catch (Exception e) {
			return false;
		}
		// The release file quotes its values, as in OS_NAME="Linux", so the quotes are dropped
		// before comparing.
		return JavaUpdater.JAVA_OS.osName.equals(unquote(release.getProperty("OS_NAME")))
				&& JavaUpdater.JAVA_OS.arch.equals(unquote(release.getProperty("OS_ARCH")));
	}

	/**
	 * The java executable for the client: the running one, unless the launcher runs on Java 8;
	 * then the Java downloaded into the launcher's folder, or a Java 11 beside the running one.
	 */
	public static String getJava() throws FileNotFoundException {
		File home = new File(System.getProperty("java.home"));
		if (isLauncherJava8()) {
			home = null;
			String javaPath = JavaUpdater.getSolsalorDirJavaPath();
			if (javaPath != null) {
				home = getJavaHome(javaPath);
			} else if (JavaUpdater.hasSuitableJavaInHomeDir()) {
				// The folder four levels above java.home is searched for a Java 11; if several
				// folders match, the last one listed is used.
				File javaFolder = new File(System.getProperty("java.home")).getParentFile().getParentFile().getParentFile().getParentFile();
				for (File file : javaFolder.listFiles()) {
					if (JavaUpdater.isFolderJdk11(file.getName())) {
						home = getJavaHome(file.getPath());
					}
				}
			}
		}
		File java = new File(home, "bin" + File.separator + (OS.getOs() == OS.OSType.Windows ? "java.exe" : "java"));
		// new File(null, ...) still builds a relative path, so a missing home needs its own check.
		if (home == null || !java.isFile()) {
			throw new FileNotFoundException("No Java found for the client: " + java);
		}
		return java.getPath();
	}

	/**
	 * The JVM options this launcher was started with, handed on to the client.
	 */
	public static String[] getJvmArguments(String javaPath) {
		// These are the JVM options only; the launcher's own program arguments aren't included.
		List<String> arguments = ManagementFactory.getRuntimeMXBean().getInputArguments();
		return arguments.toArray(new String[0]);
	}

	private static File getJavaHome(String javaPath) {
		// macOS Java bundles keep their home under Contents/Home, and other layouts use the folder
		// itself.
		File macHome = new File(javaPath, "Contents" + File.separator + "Home");
		return macHome.isDirectory() ? macHome : new File(javaPath);
	}

	private static String unquote(String value) {
		return value == null ? null : value.replace("\"", "");
	}
}
