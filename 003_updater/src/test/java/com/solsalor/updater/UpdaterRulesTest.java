/*
 * Unit checks of single launcher rules: which folder names count as Java 11, which answers
 * readStringFromURL accepts, and that requiresUpdate says no when the remote length is unknown. A
 * last check is that unzip rejects a file that is not a zip.
 */
package com.solsalor.updater;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.lingala.zip4j.exception.ZipException;

class UpdaterRulesTest {

	@Test
	void isFolderJdk11TakesOnlyJava11Folders() {
		assertTrue(JavaUpdater.isFolderJdk11("jdk-11.0.19+7-jre"));
		assertTrue(JavaUpdater.isFolderJdk11("11.0.2"));
		assertFalse(JavaUpdater.isFolderJdk11("jdk-17.0.7+7-jre"));
		assertFalse(JavaUpdater.isFolderJdk11("jre1.8.0_301"));
	}

	@Test
	void readStringFromURLRefusesNonNumericAnswer(@TempDir Path dir) throws Exception {
		Path answer = dir.resolve("playercount");
		Files.writeString(answer, "137\n");
		// The line end is dropped, so 137 comes back plain, while both markup and five digits give
		// the empty string.
		assertEquals("137", Splash.readStringFromURL(answer.toUri().toString()));
		Files.writeString(answer, "<h1>");
		assertEquals("", Splash.readStringFromURL(answer.toUri().toString()));
		Files.writeString(answer, "12345");
		assertEquals("", Splash.readStringFromURL(answer.toUri().toString()));
	}

	@Test
	void requiresUpdateNotWithoutRemoteLength() {
		String jarUrl = VersionUpdater.JAR_URL;
		// JAR_URL is a static field, so finally restores it and the other tests keep the real
		// address.
		VersionUpdater.JAR_URL = "https://127.0.0.1:9/launcher.jar"; // no answer, so no content length
		try {
			assertFalse(VersionUpdater.requiresUpdate());
		} finally {
			VersionUpdater.JAR_URL = jarUrl;
		}
	}

	@Test
	void unzipFailsOnCorruptZip(@TempDir Path dir) throws Exception {
		Path zip = dir.resolve("client.zip");
		// An HTML error page saved as client.zip must make unzip fail with a ZipException.
		Files.writeString(zip, "<html>Not Found</html>");
		assertThrows(ZipException.class, () -> Splash.unzip(zip.toString(), dir.toString()));
	}
}
