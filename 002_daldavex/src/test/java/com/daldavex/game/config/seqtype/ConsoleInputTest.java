package com.daldavex.game.config.seqtype;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.daldavex.Class8;
import com.daldavex.QueuedKeyEvent;
import com.daldavex.game.load.LoadingScreenElementType;
import com.daldavex.game.world.entity.DynamicWallEntity;

import java.awt.Canvas;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import rs2.client.scene.GameClient;

/**
 * Key presses queued as the client queues them, handled by updateTextInput.
 */
class ConsoleInputTest {
	private final Canvas source = new Canvas();

	@BeforeEach
	void emptyConsole() {
		Class8.aString101 = "";
		Class8.anInt99 = 0;
		Class8.anInt102 = 0;
		Class8.anInt103 = 0;
		Class8.anInt104 = -1;
		Class8.anInt105 = 0;
		Arrays.fill(Class8.aStringArray107, null);
		Arrays.fill(Class8.history, null);
		DynamicWallEntity.aClipboard9941 = new Clipboard("test");
	}

	private void press(int keyCode, char keyChar, int modifiers) {
		GameClient.anInterface16Array8710[GameClient.anInt8894++] = new QueuedKeyEvent(new KeyEvent(source, KeyEvent.KEY_PRESSED, 0, modifiers, keyCode, keyChar));
	}

	private void press(int keyCode) {
		press(keyCode, KeyEvent.CHAR_UNDEFINED, 0);
	}

	private void type(String text) {
		for (char c : text.toCharArray()) {
			press(KeyEvent.getExtendedKeyCodeForChar(c), c, 0);
		}
	}

	private void tick() {
		RenderAnimationDefinitions.updateTextInput(0);
	}

	@Test
	void keysEditTheInputLine() {
		type("abd x");
		press(KeyEvent.VK_BACK_SPACE);
		press(KeyEvent.VK_BACK_SPACE);
		press(KeyEvent.VK_LEFT);
		type("c");
		tick();
		assertEquals("abcd", Class8.aString101);
		assertEquals(3, Class8.anInt99);
		press(KeyEvent.VK_HOME);
		press(KeyEvent.VK_DELETE);
		press(KeyEvent.VK_RIGHT);
		tick();
		assertEquals("bcd", Class8.aString101);
		assertEquals(1, Class8.anInt99);
		press(KeyEvent.VK_END);
		press(KeyEvent.VK_RIGHT);
		type("!");
		tick();
		assertEquals("bcd", Class8.aString101);
		assertEquals(3, Class8.anInt99);
	}

	@Test
	void linesRunAndAreRecalledFromHistory() {
		type("hello");
		press(KeyEvent.VK_ENTER, '\n', 0);
		type("again");
		press(KeyEvent.VK_TAB, '\t', 0);
		tick();
		assertEquals("again", Class8.aString101);
		assertArrayEquals(new String[] { "Unknown command: again", "--> again", "Unknown command: hello", "--> hello" },
				Arrays.copyOf(Class8.aStringArray107, 4));
		press(KeyEvent.VK_UP);
		press(KeyEvent.VK_UP);
		tick();
		assertEquals("hello", Class8.aString101);
		assertEquals(5, Class8.anInt99);
		press(KeyEvent.VK_DOWN);
		press(KeyEvent.VK_DOWN);
		tick();
		assertEquals("", Class8.aString101);

		GameClient.anInt8682 = -3;
		tick();
		assertEquals(3, Class8.anInt103);
		GameClient.anInt8682 = 1;
		tick();
		assertEquals(0, Class8.anInt103);
	}

	@Test
	void outputIsCopiedAndPastedLinesRunWithPauses() throws Exception {
		type("one");
		press(KeyEvent.VK_ENTER, '\n', 0);
		press(KeyEvent.VK_C, '\u0003', KeyEvent.CTRL_DOWN_MASK);
		tick();
		assertEquals("--> one\nUnknown command: one\n", DynamicWallEntity.aClipboard9941.getData(DataFlavor.stringFlavor));

		type("ab");
		press(KeyEvent.VK_LEFT);
		DynamicWallEntity.aClipboard9941.setContents(new StringSelection("XY"), null);
		press(KeyEvent.VK_V, '\u0016', KeyEvent.CTRL_DOWN_MASK);
		tick();
		assertEquals("aXYb", Class8.aString101);
		assertEquals(3, Class8.anInt99);

		DynamicWallEntity.aClipboard9941.setContents(new StringSelection("first\npause 30\nsecond"), null);
		press(KeyEvent.VK_V, '\u0016', KeyEvent.CTRL_DOWN_MASK);
		tick();
		tick();
		assertArrayEquals(new String[] { "Pausing for 30 seconds...", "Unknown command: first", "--> first", "Unknown command: one" },
				Arrays.copyOf(Class8.aStringArray107, 4));
		// the pause is over
		LoadingScreenElementType.aLong1576 = 0;
		tick();
		assertEquals("--> second", Class8.aStringArray107[1]);
		assertEquals(-1, Class8.anInt104);
	}
}
