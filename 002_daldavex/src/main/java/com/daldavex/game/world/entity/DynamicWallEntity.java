package com.daldavex.game.world.entity;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;

public class DynamicWallEntity {
	// the system clipboard, null where there is none
	public static Clipboard aClipboard9941;

	static {
		// Headless or restricted environments throw here; null then means there is no clipboard.
		try {
			aClipboard9941 = Toolkit.getDefaultToolkit().getSystemClipboard();
		} catch (Exception e) {
			aClipboard9941 = null;
		}
	}
}
