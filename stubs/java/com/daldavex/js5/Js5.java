/*
 * Stand-in for the cache store (not rebuilt here): file <file> of group <group> is read from
 * <folder>/<group>/<file>.
 */
package com.daldavex.js5;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class Js5 {
	public final File folder;

	public Js5(File folder) {
		this.folder = folder;
	}

	// null when the file is missing
	public byte[] getFile(int group, int file) {
		try {
			return Files.readAllBytes(new File(new File(folder, String.valueOf(group)), String.valueOf(file)).toPath());
		} catch (IOException e) {
			return null;
		}
	}
}
