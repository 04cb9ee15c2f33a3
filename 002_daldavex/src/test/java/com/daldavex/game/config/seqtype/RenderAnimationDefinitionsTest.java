/*
 * Tests RenderAnimationDefinitions by building opcode streams from int arrays and decoding them
 * through a loader whose Class405 has three disabled-slot flags. It then checks the decoded
 * fields, the rotation matrices derived from them, the weighted standing pick and the list of all
 * animation ids. The last test drives several static script operations against a
 * ClientScriptContext. It pushes arguments on the context's int and object stacks and checks that
 * each operation consumes them or writes its result back, along with the static client state it
 * changes.
 */
package com.daldavex.game.config.seqtype;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daldavex.Class3;
import com.daldavex.Class405;
import com.daldavex.game.clientoptions.ClientOptions;
import com.daldavex.game.script.ClientScriptContext;
import com.daldavex.js5.Js5ResourceProvider;
import com.daldavex.math.Matrix4x3;
import com.jagex.io.RsByteBuffer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rs2.client.scene.GameClient;
import rs2.client.scene.GameShell;

class RenderAnimationDefinitionsTest {

	// decodes the parts one after another, then the terminator
	static RenderAnimationDefinitions decode(int[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int[] part : parts) {
			for (int value : part) {
				// ByteArrayOutputStream.write keeps only the low eight bits of each int, so every
				// entry must already be a single byte; larger values would be cut silently.
				out.write(value);
			}
		}
		out.write(0);
		byte[] data = out.toByteArray();
		RenderAnimationDefinitions definitions = new RenderAnimationDefinitions();
		// decode needs a loader whose Class405 has its disabledSlots array set; three flags match
		// the three slots the assertions below look at.
		definitions.definitionsLoader = new RenderDefinitionsLoader();
		definitions.definitionsLoader.aClass405_3707 = new Class405();
		definitions.definitionsLoader.aClass405_3707.disabledSlots = new boolean[3];
		definitions.decode(new RsByteBuffer(data), 162499609);
		return definitions;
	}

	// opcode 52: animations 100 (weight 3) and 70000 (weight 1, a four-byte id)
	static final int[] LOOP = { 52, 2, 0, 100, 3, 0, 0x80, 1, 0x11, 0x70, 1, 0 };

	@Test
	void decodesKnownOpcodesAndSkipsAnUnknownOne() {
		int[] stream = { 1, 0, 10, 0x7f, 0xff, 26, 10, 20, 27, 1, 0, 5, 0, 6, 0, 7, 0, 0, 1, 0, 0, 0, 53, 99,
				55, 2, 1, 44, 56, 0, 0, 1, 0xff, 0xfe, 0, 3 };
		// LOOP is appended after the stream, so its opcode is only reached if everything before
		// it, the unknown opcode included, is consumed with the right length.
		RenderAnimationDefinitions definitions = decode(stream, LOOP);

		assertEquals(10, definitions.standAnimation);
		assertEquals(-1, definitions.walkAnimation);
		assertEquals(40, definitions.paddingX);
		assertEquals(80, definitions.paddingZ);
		assertFalse(definitions.canLoop);
		assertArrayEquals(new int[] { 0, 0, 300 }, definitions.slotValues);
		assertArrayEquals(new int[] { 1, -2, 3 }, definitions.slotTransforms[0]);
		assertArrayEquals(new int[] { 100, 70000 }, definitions.loopAnimations);
		// The expected total is the sum of the two LOOP weights, 3 + 1.
		assertEquals(4, definitions.loopDurationTotal);

		// Only slot 1 is expected to get a matrix from this stream; slots 0 and 2 stay null even
		// though slotTransforms[0] is set.
		Matrix4x3[] matrices = definitions.getRotationMatrices((byte) 13);
		assertNull(matrices[0]);
		assertNull(matrices[2]);
		// 256 units about y are an eighth of a turn, then the translation (5, 6, 7)
		Matrix4x3 matrix = matrices[1];
		float half = (float) Math.sqrt(0.5);
		// The twelve floats are compared row by row, each row being three rotation terms and one
		// translation term, so 5, 6 and 7 sit in the fourth, eighth and twelfth places.
		assertArrayEquals(new float[] { half, 0, half, 5, 0, 1, 0, 6, -half, 0, half, 7 }, new float[] { matrix.f1,
				matrix.f2, matrix.f3, matrix.f4, matrix.f5, matrix.f6, matrix.f7, matrix.f8, matrix.f9, matrix.f10,
				matrix.f11, matrix.f12 }, 1e-5F);

		// A definitions object with no loader installed must fail with IllegalStateException,
		// unlike the helper's objects, which always get one.
		assertThrows(IllegalStateException.class, () -> new RenderAnimationDefinitions().decode(new RsByteBuffer(new byte[] { 0 }), 1));
	}

	@Test
	void standingPickStaysWithinTheLoopAnimations() {
		RenderAnimationDefinitions definitions = decode(LOOP);
		int[] counts = new int[2];
		// With weights 3 and 1, 2000 draws make it very unlikely that 70000 is never picked or
		// that it is picked more often than 100.
		for (int draw = 0; draw < 2000; draw++) {
			int id = definitions.getStandingAnimationId();
			assertTrue(id == 100 || id == 70000, "picked " + id);
			counts[id == 100 ? 0 : 1]++;
		}
		assertTrue(counts[0] > counts[1] && counts[1] > 0, Arrays.toString(counts));
		// canPlayStandingAnimation accepts a loop animation id and rejects both -1 and an id
		// outside the loop list.
		assertTrue(definitions.canPlayStandingAnimation(70000));
		assertFalse(definitions.canPlayStandingAnimation(-1));
		assertFalse(definitions.canPlayStandingAnimation(5));
	}

	@Test
	void allAnimationIdsAreListedOnceWithoutNone() {
		// The expected result holds 100 only once although it appears in both parts, and holds no
		// -1.
		int[] ids = decode(LOOP, new int[] { 1, 0, 100, 0, 100, 6, 0, 9 }).getAllAnimationIds(0);
		// Sorting makes the comparison independent of the order in which getAllAnimationIds
		// returns the ids.
		Arrays.sort(ids);
		assertArrayEquals(new int[] { 9, 100, 70000 }, ids);
	}

	@Test
	void scriptOperationsWorkOnTheContext(@TempDir File folder) throws IOException {
		ClientScriptContext context = new ClientScriptContext();
		// Arguments are pushed by writing at the stack pointer and then raising it; showMessage
		// must leave both pointers at 0, so it takes the int and both strings.
		context.intStack[context.intStackPtr++] = 3000;
		context.anObjectArray5240[context.anInt5241++] = "Title";
		context.anObjectArray5240[context.anInt5241++] = "Message";
		RenderAnimationDefinitions.showMessage(context, (short) 0);
		assertEquals(0, context.intStackPtr);
		assertEquals(0, context.anInt5241);
		assertEquals("Title", GameShell.messageTitle);
		assertEquals("Message", GameShell.messageText);

		// The counter is set to a non-zero value first, so resetProgress clearing it can be seen.
		Js5ResourceProvider.anInt2709 = 50;
		RenderAnimationDefinitions.resetProgress(context, 0);
		assertEquals(0, Js5ResourceProvider.anInt2709);

		// With a factor of 3.0F, computeScaled(6, 4, ..., 0) gives 8; with 0.5F the failure comes
		// out as a RuntimeException whose message is op.x() and whose cause is an
		// ArithmeticException.
		assertEquals(8, RenderAnimationDefinitions.computeScaled(6, 4, 3.0F, 0));
		RuntimeException error = assertThrows(RuntimeException.class, () -> RenderAnimationDefinitions.computeScaled(6, 4, 0.5F, 0));
		assertEquals("op.x()", error.getMessage());
		assertInstanceOf(ArithmeticException.class, error.getCause());

		// The preferences file is pointed into the test's temporary folder, so the save made by
		// applyDisplayMode is written there and can be read back.
		Class3.preferencesFile = new File(folder, "prefs");
		ClientOptions.GAME_PREFERENCES.preset.value = 2;
		GameClient.aBoolean8666 = true;
		RenderAnimationDefinitions.applyDisplayMode(context, 0);
		assertEquals(2, ClientOptions.GAME_PREFERENCES.displayMode.value);
		assertFalse(GameClient.aBoolean8666);
		assertTrue(Files.readAllLines(Class3.preferencesFile.toPath()).contains("displayMode=2"));

		// checkGroundDecoration rewrites the top int in place: 1 gives 1 and 2 gives 0, and the
		// pointer stays at 1 across both calls.
		context.intStack[context.intStackPtr++] = 1;
		RenderAnimationDefinitions.checkGroundDecoration(context, 0);
		assertEquals(1, context.intStack[0]);
		context.intStack[0] = 2;
		RenderAnimationDefinitions.checkGroundDecoration(context, 0);
		assertEquals(0, context.intStack[0]);
		assertEquals(1, context.intStackPtr);
	}
}
