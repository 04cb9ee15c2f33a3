package com.daldavex;

import java.awt.event.KeyEvent;

/**
 * A key press in the client's key codes, made from an AWT key event. Keys the client does not
 * know get code -1 and keep their character.
 */
public class QueuedKeyEvent implements Interface16 {
	/**
	 * Pairs of AWT key code and client code. If a key were listed twice, its last pair would win,
	 * since the loop does not stop.
	 */
	private static final int[][] CODES = { { KeyEvent.VK_TAB, 80 }, { KeyEvent.VK_ENTER, 84 },
			{ KeyEvent.VK_BACK_SPACE, 85 }, { KeyEvent.VK_DELETE, 101 }, { KeyEvent.VK_LEFT, 96 },
			{ KeyEvent.VK_RIGHT, 97 }, { KeyEvent.VK_HOME, 102 }, { KeyEvent.VK_END, 103 }, { KeyEvent.VK_UP, 104 },
			{ KeyEvent.VK_DOWN, 105 }, { KeyEvent.VK_C, 66 }, { KeyEvent.VK_V, 67 } };

	private final int code;
	private final char keyChar;
	private final int modifiers;

	public QueuedKeyEvent(KeyEvent event) {
		int mapped = -1;
		for (int[] pair : CODES) {
			if (pair[0] == event.getKeyCode()) {
				mapped = pair[1];
			}
		}
		this.code = mapped;
		this.keyChar = event.getKeyChar();
		// Only control is recorded; shift, alt and meta alone give 0.
		this.modifiers = event.isControlDown() ? 4 : 0;
	}

	@Override
	public int method218(byte b) {
		return code;
	}

	@Override
	public char method217(byte b) {
		return keyChar;
	}

	@Override
	public int method220(byte b) {
		return modifiers;
	}
}
