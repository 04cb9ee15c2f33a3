/*
 * Each test runs the built launcher jar in a separate JVM whose working directory and user.home
 * are a fresh temporary home. Those JVMs trust the certificate of the local HTTPS update server,
 * which is started once for the whole class. Most tests drive the launcher through LauncherDriver
 * and read what it printed from a shared output file. The others start the launcher's main class
 * directly, or look up the client process it spawned by its command-line arguments. The served
 * folder is prepared once, so a test that changes it must put it back.
 */
package com.solsalor.updater;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpsServer;

import stub.updater.UpdateServer;

/**
 * The launcher's jobs, started from the built jar in child JVMs against the update server stand-in.
 * client.zip's jars start this repository's clients, in the launcher's working directory, the test's home.
 */
class LauncherIT {

	/**
	 * The test JVM's own java runs the children, and the client is expected to run with it too.
	 */
	private static final String JAVA = Path.of(System.getProperty("java.home"), "bin", "java").toString();

	/**
	 * The class-wide folder holds the served files, the copied jar and output.txt, which each
	 * child writes over.
	 */
	@TempDir
	static Path folder;
	private static Path served;
	private static Path jar;
	private static HttpsServer server;

	/**
	 * A fresh home for each test, so each test starts with no client and no saved settings.
	 */
	@TempDir
	Path home;

	@BeforeAll
	static void startServer() throws Exception {
		served = folder.resolve("served");
		jar = folder.resolve("partes.jar");
		Files.copy(Path.of("target/partes.jar"), jar);
		UpdateServer.prepare(served, jar, "unnamed.Gui", "com.daldavex.main.ClientLoader");
		server = UpdateServer.start(served, Path.of("stubs/003_updater"));
	}

	@AfterAll
	static void stopServer() {
		server.stop(0);
	}

	@Test
	void startDownloadsMissingClientThenFindsItUpToDate() throws Exception {
		String first = drive("OK");
		assertTrue(first.contains("progress: Ready to launch"), first);
		assertTrue(first.contains("<b>137</b> players online"), first);
		assertTrue(Files.isRegularFile(home.resolve("solsalor/client.jar")), first);
		assertTrue(Files.isRegularFile(home.resolve("solsalor/clientlibs.jar")), first);
		assertFalse(first.contains("Downloading new jar"), first); // the same launcher length: no self-update

		String second = drive("OK");
		assertTrue(second.contains("progress: Your client is up to date!"), second);
		assertFalse(second.contains("Downloading"), second);
	}

	@Test
	void declinedOrUnreachableUpdateLeavesClientAsItWas() throws Exception {
		// An existing client.zip holding plain text plays the older client; each run below must
		// leave it untouched and create no client.jar.
		Path zip = Files.createDirectories(home.resolve("solsalor")).resolve("client.zip");
		Files.writeString(zip, "older client");
		// declined, dialog closed with its window's button, no network
		for (String[] args : List.of(new String[] { "Cancel" }, new String[] { "Close" }, new String[] { "OK", "offline" })) {
			String out = drive(args);
			assertTrue(out.contains("progress: Ready to launch"), out);
			assertEquals("older client", Files.readString(zip));
			assertFalse(Files.exists(home.resolve("solsalor/client.jar")));
		}
	}

	@Test
	void settingsAreSavedAndReadAtNextStart() throws Exception {
		// The first run sets the slider to 1024 and clicks both toggles, which the second run must
		// read back as hw_acceleration=false and dpi_scaling=true.
		drive("OK", "settings", "1024");
		String second = drive("OK");
		assertTrue(second.contains("settings: memory=1024 hw_acceleration=false dpi_scaling=true"), second);
	}

	@Test
	void playStartsClientJarWithSettings() throws Exception {
		// The settings file is written beforehand, so the client's command line must carry the
		// 1024m heap and the options that turn hardware acceleration off.
		Files.writeString(Files.createDirectories(home.resolve(".solsalor")).resolve("launcher.properties"),
				"memory=1024\nhw_acceleration=false\n");
		Process launcher = start(jar, LauncherDriver.class.getName(), "OK", "play");
		assertTrue(launcher.waitFor(120, TimeUnit.SECONDS));
		assertEquals(0, launcher.exitValue(), output());
		// The client is found among all processes by its jar path, since the launcher has exited
		// by now.
		ProcessHandle client = started(home.resolve("solsalor/client.jar").toString());
		try {
			List<String> command = Arrays.asList(client.info().arguments().get());
			assertTrue(client.isAlive());
			// Both sides are resolved to real paths, so symbolic links in the Java install cannot
			// make equal commands differ.
			assertEquals(Path.of(JAVA).toRealPath(), Path.of(client.info().command().get()).toRealPath());
			assertTrue(command.containsAll(List.of("-Dsun.java2d.noddraw=true", "-Dsun.java2d.opengl=false", "-Xmx1024m", "-jar")), command.toString());
		} finally {
			client.destroy();
			// Waiting for the exit keeps the client from outliving the test.
			client.onExit().get(30, TimeUnit.SECONDS);
		}
	}

	@Test
	void selfUpdateReplacesRunningJarAndRestartsIt() throws Exception {
		Path oldJar = Files.copy(jar, folder.resolve("old-launcher.jar"));
		Path remote = served.resolve("updates.example/launcher.jar");
		Path update = served.resolve("updates.example/launcher-update.jar");
		// The served launcher is moved aside so the first start has nothing to download; finally
		// moves it back for the other tests.
		Files.move(remote, folder.resolve("same-launcher.jar"));
		ProcessHandle restarted = null;
		try {
			// no launcher served: the download fails and the running jar stays whole
			Process failed = start(oldJar, Splash.class.getName());
			// Polls up to 600 times at 100 ms, about a minute, for the failure message.
			for (int i = 0; i < 600 && !output().contains("Failed to update"); i++) {
				Thread.sleep(100);
			}
			failed.destroy();
			assertTrue(failed.waitFor(30, TimeUnit.SECONDS));
			// Files.mismatch gives -1 only for identical files, so the running jar must still
			// equal the original.
			assertEquals(-1, Files.mismatch(oldJar, jar), output());

			Files.copy(update, remote);
			// With the update now served, the old jar must end up holding the update's bytes and
			// be started again with the same trailing argument.
			Process launcher = start(oldJar, Splash.class.getName(), "hw_acceleration");
			assertTrue(launcher.waitFor(120, TimeUnit.SECONDS));
			assertEquals(-1, Files.mismatch(oldJar, update), output());
			restarted = started(oldJar.toString());
			List<String> command = Arrays.asList(restarted.info().arguments().get());
			// The restart's arguments must end with -jar, the jar path and the passed-on argument;
			// anything before them is not checked.
			assertEquals(List.of("-jar", oldJar.toString(), "hw_acceleration"), command.subList(command.size() - 3, command.size()));
			// the restarted launcher finds itself current and goes on to fetch the client
			for (int i = 0; i < 600 && !Files.exists(home.resolve("solsalor/client.zip")); i++) {
				Thread.sleep(100);
			}
			assertTrue(Files.exists(home.resolve("solsalor/client.zip")), output());
		} finally {
			if (restarted != null) {
				restarted.destroy();
				restarted.onExit().get(30, TimeUnit.SECONDS);
			}
			// REPLACE_EXISTING is needed because the update was copied into remote's place above.
			Files.move(folder.resolve("same-launcher.jar"), remote, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** Runs the launcher through LauncherDriver and gives what it printed. */
	private String drive(String... args) throws Exception {
		Process launcher = start(jar, LauncherDriver.class.getName(), args);
		// A run that outlasts two minutes is killed, and what it printed so far is still returned
		// for the assertions to show.
		if (!launcher.waitFor(120, TimeUnit.SECONDS)) {
			launcher.destroyForcibly();
		}
		return output();
	}

	private Process start(Path launcherJar, String mainClass, String... args) throws Exception {
		// target/test-classes is added so that LauncherDriver, a test class, can be the main class
		// in the child.
		List<String> command = new ArrayList<>(List.of(JAVA, "-cp", launcherJar + File.pathSeparator + Path.of("target/test-classes").toAbsolutePath(), mainClass));
		command.addAll(List.of(args));
		ProcessBuilder builder = new ProcessBuilder(command).directory(home.toFile());
		// JAVA_TOOL_OPTIONS is read by the child JVM and by any JVM it starts with the same
		// environment, so they share the test home and the trust store.
		builder.environment().put("JAVA_TOOL_OPTIONS", "-Duser.home=" + home
				+ " -Djavax.net.ssl.trustStore=" + served.resolve("truststore.p12")
				+ " -Djavax.net.ssl.trustStorePassword=" + UpdateServer.PASSWORD);
		// Lets a curl run from the child trust the same certificate as the JVMs.
		builder.environment().put("CURL_CA_BUNDLE", served.resolve("cert.pem").toString());
		// Standard error is merged into standard output and both go to output.txt, replacing what
		// the previous child printed.
		return builder.redirectErrorStream(true).redirectOutput(folder.resolve("output.txt").toFile()).start();
	}

	private static String output() throws Exception {
		return Files.readString(folder.resolve("output.txt"));
	}

	/** The running process that was given this argument. */
	private static ProcessHandle started(String argument) {
		// findFirst takes the first match, so the argument must be unique to one process;
		// processes whose arguments cannot be read count as having none.
		return ProcessHandle.allProcesses()
				.filter(process -> Arrays.asList(process.info().arguments().orElse(new String[0])).contains(argument))
				.findFirst().orElseThrow(() -> new AssertionError("no process started with " + argument));
	}
}
