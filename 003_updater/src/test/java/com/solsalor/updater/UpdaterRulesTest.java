package com.solsalor.updater;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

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
		assertEquals("137", Splash.readStringFromURL(answer.toUri().toString()));
		Files.writeString(answer, "<h1>");
		assertEquals("", Splash.readStringFromURL(answer.toUri().toString()));
		Files.writeString(answer, "12345");
		assertEquals("", Splash.readStringFromURL(answer.toUri().toString()));
	}
}
