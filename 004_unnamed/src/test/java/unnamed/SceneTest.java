/*
 * Checks scene classes that the engine calls, by filling their static definition caches directly:
 * player appearance decoding and model building, LocEntity's choice of variant, spot animation
 * timing, projectile flight, sound synthesis, and two file helpers. The caches are static and
 * shared, so each test sets every cache it reads before using it. Models are built so that their
 * face colours identify the parts they come from.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The scene pieces the engine calls, over the definition and model stand-ins.
 */
class SceneTest {

	/**
	 * Gives a model whose face colours are the arguments and whose other arrays are zero filled to
	 * the same length; tests identify parts by these colours.
	 */
	static Model model(int... colours) {
		return new Model(colours, new int[colours.length], new int[colours.length], new int[colours.length]);
	}

	/** An appearance: header, slots (given as bytes), colour indices, animations, name and extras. */
	static InputBuffer appearance(int[] slotBytes, int... colours) throws IOException {
		// Layout: four header bytes, the slot bytes, the colour bytes, a stand animation of 800,
		// six shorts of 65535, the packed name, a byte of 5 and the short 0x1234.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.write(new byte[] { 1, 0, 0, 0 });
		for (int b : slotBytes) out.write(b);
		for (int c : colours) out.write(c);
		out.writeShort(800);
		// 65535 in these six positions is read as -1, as the walkAnimation check shows.
		for (int i = 0; i < 6; i++) out.writeShort(65535);
		long name = 0;
		// Base 37 packing as TextUtils reads it: '_' is 0 and 'a' to 'z' are 1 to 26, most
		// significant character first.
		for (char c : "bob_smith".toCharArray()) name = name * 37 + (c == '_' ? 0 : c - 'a' + 1);
		out.writeLong(name);
		out.write(5);
		out.writeShort(0x1234);
		return new InputBuffer(bytes.toByteArray());
	}

	/**
	 * Read as shorts, the first two slots are 0x0100, which is 256, and 0x0201, which is 513; the
	 * model test shows kit 0 and item 1 in the result.
	 */
	static final int[] KIT_AND_ITEM = { 1, 0, 2, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	static void definitions() {
		IdentityKit kit = new IdentityKit();
		// The kit carries bodyColours[0][0], so replacing that colour is visible; 55 is left
		// untouched.
		kit.bodyModel = model(SettingsBase.bodyColours[0][0], 55);
		IdentityKit.cache = new IdentityKit[] { kit };
		ItemType item = new ItemType();
		item.team = 3;
		item.equipModel = model(SettingsBase.bodyColours[1][0], 77, SettingsBase.secondaryHairColours[0]);
		// Entry 0 is blank, so that item 1 is the one referenced.
		ItemType.cache = new ItemType[] { new ItemType(), item };
		ItemType.count = 2;
		NpcType npc = new NpcType();
		npc.model = model(42);
		npc.headModel = model(43);
		NpcType.cache = new NpcType[] { npc };
	}

	@Test
	void playerDecodesAnAppearance() throws IOException {
		definitions();
		Player player = new Player();
		// Colour indices 2, 1, 99, 0 and 0 follow the slots.
		player.decode(0, appearance(KIT_AND_ITEM, 2, 1, 99, 0, 0));
		assertTrue(player.isLoaded(true));
		assertArrayEquals(new int[] { 256, 513, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, player.equipIds);
		assertEquals(3, player.team);
		// 99 is past the palette, so it falls back to 0
		assertArrayEquals(new int[] { 2, 1, 0, 0, 0 }, player.colorIndices);
		assertEquals(800, player.standAnimation);
		assertEquals(-1, player.walkAnimation);
		assertEquals("Bob Smith", player.nameText);
		assertEquals(0x1234, player.extraParam);
		assertNull(player.npcOverride);

		Player same = new Player();
		same.decode(0, appearance(KIT_AND_ITEM, 2, 1, 99, 0, 0));
		Player otherColour = new Player();
		otherColour.decode(0, appearance(KIT_AND_ITEM, 3, 1, 0, 0, 0));
		// Equal appearances must hash alike, and a change in one colour index must change the
		// hash.
		assertEquals(player.cacheHash, same.cacheHash);
		assertNotEquals(player.cacheHash, otherColour.cacheHash);
	}

	@Test
	void playerModelMergesItsPartsAndReplacesColours() throws IOException {
		definitions();
		Player player = new Player();
		player.decode(0, appearance(KIT_AND_ITEM, 2, 1, 0, 0, 0));
		Model built = player.getModel(4016);
		// Index 2 turns bodyColours[0][0] into bodyColours[0][2], and index 1 turns
		// bodyColours[1][0] into bodyColours[1][1].
		assertArrayEquals(new int[] { SettingsBase.bodyColours[0][2], 55, SettingsBase.bodyColours[1][1], 77,
				SettingsBase.secondaryHairColours[1] }, built.faceColours);
		assertTrue(built.singleTile);
		// The built model is kept in Player.modelCache under cacheHash.
		assertNotNull(Player.modelCache.get(player.cacheHash));
	}

	/** A weapon override's model is cached apart from an outfit that differs only in the last slot. */
	@Test
	void aWeaponOverrideModelIsNotGivenToAnotherOutfit() throws IOException {
		IdentityKit[] kits = { new IdentityKit(), new IdentityKit() };
		kits[0].bodyModel = model(11);
		kits[1].bodyModel = model(12);
		IdentityKit.cache = kits;
		ItemType[] items = { new ItemType(), new ItemType(), new ItemType() };
		items[1].equipModel = model(21);
		items[2].equipModel = model(22);
		ItemType.cache = items;
		ItemType.count = 3;
		AnimSequence swing = new AnimSequence();
		swing.frameIds = new int[] { 5 };
		// The override 514 shows item 2 in place of item 1 while the animation plays, hence colour
		// 22 rather than 21.
		swing.weaponOverride = 514;
		AnimSequence.cache = new AnimSequence[] { swing };

		Player armed = new Player();
		armed.decode(0, appearance(new int[] { 1, 0, 0, 0, 2, 1, 0, 0, 0, 0, 0, 0, 0, 0 }, 0, 0, 0, 0, 0));
		armed.animation = 0;
		assertArrayEquals(new int[] { 11, 22 }, armed.getModel(4016).faceColours);
		Player other = new Player();
		other.decode(0, appearance(new int[] { 1, 0, 0, 0, 2, 1, 0, 0, 0, 0, 0, 0, 0, 1, 1 }, 0, 0, 0, 0, 0));
		// 11, 21 and 12 can only come from a new build; a model taken from the armed player's
		// cache entry would give 11 and 22.
		assertArrayEquals(new int[] { 11, 21, 12 }, other.getModel(4016).faceColours);
	}

	@Test
	void anNpcAppearanceUsesTheNpcModels() throws IOException {
		definitions();
		Player player = new Player();
		// The leading 255, 255 makes the appearance an NPC, here NPC 0, whose name still comes
		// from the packed name.
		player.decode(0, appearance(new int[] { 255, 255, 0, 0 }, 0, 0, 0, 0, 0));
		assertSame(NpcType.cache[0], player.npcOverride);
		assertEquals("Bob Smith", player.nameText);
		// The full model is the NPC's model (42) and the base model is its head model (43).
		assertArrayEquals(new int[] { 42 }, player.buildModel(0).faceColours);
		assertArrayEquals(new int[] { 43 }, player.getBaseModel((byte) -41).faceColours);
	}

	@Test
	void locEntityPicksItsVariantByVarbitAndVarp() {
		LocType parent = new LocType();
		parent.varbitId = 0;
		parent.childIds = new int[] { 1, 2, -1 };
		LocType first = new LocType();
		first.model = model(1);
		LocType second = new LocType();
		second.model = model(2);
		LocType.cache = new LocType[] { parent, first, second };
		VarBit bit = new VarBit();
		bit.settingId = 5;
		bit.lowBit = 2;
		bit.highBit = 3;
		VarBit.cache = new VarBit[] { bit };
		LocEntity.gameState = new SettingsBase();

		LocEntity loc = new LocEntity(0, 0, 0, 0, (byte) 7, 0, 0, 0, -1, false);
		// 5 has the value 1 in bits 2 to 3, so childIds[1], which is 2, selects second.
		LocEntity.gameState.varps[5] = 1 << 2 | 1;
		assertSame(second, loc.getVariant(true));
		// 20 still holds 1 in bits 2 to 3; bit 4 lies outside them.
		LocEntity.gameState.varps[5] = 1 << 2 | 1 << 4;
		assertSame(second, loc.getVariant(true), "bits outside lowBit..highBit are ignored");
		LocEntity.gameState.varps[5] = 2 << 2;
		assertNull(loc.getVariant(true), "mapped to -1");
		// 3 is past the end of the three child ids.
		LocEntity.gameState.varps[5] = 3 << 2;
		assertNull(loc.getVariant(true), "out of range");
		assertNull(loc.getModel(4016));

		parent.varbitId = -1;
		// Without a varbit, varp 7 is used whole: 1 selects childIds[1], whose model has colour 2.
		parent.varpId = 7;
		LocEntity byVarp = new LocEntity(0, 0, 0, 0, (byte) 7, 0, 0, 0, -1, false);
		LocEntity.gameState.varps[7] = 1;
		assertArrayEquals(new int[] { 2 }, byVarp.getModel(4016).faceColours);
	}

	@Test
	void spotAnimationWrapsAfterItsLastFrame() {
		SpotAnimType type = new SpotAnimType();
		type.model = model(9);
		type.animation = new AnimSequence();
		type.animation.frameIds = new int[] { 10, 11 };
		type.animation.frameLengths = new int[] { 2, 2 };
		type.animation.frameCount = 2;
		SpotAnimType.cache = new SpotAnimType[] { type };
		SpotAnimation spot = new SpotAnimation(0, 0, 6, 0, 0, 0, 0, 0);
		// Each frame lasts 2 ticks: after 2 ticks frame 10 shows, after 3 frame 11, and after 6,
		// past the total of 4, the animation is finished.
		spot.advance(2, true);
		assertEquals(10, spot.getModel(4016).frame);
		spot.advance(1, true);
		assertEquals(11, spot.getModel(4016).frame);
		assertFalse(spot.finished);
		spot.advance(3, true);
		assertTrue(spot.finished);
		assertEquals(-1, spot.getModel(4016).frame, "a finished animation is drawn unposed");
	}

	@Test
	void projectileReachesItsTarget() {
		SpotAnimType type = new SpotAnimType();
		type.model = model(9);
		SpotAnimType.cache = new SpotAnimType[] { type };
		Projectile projectile = new Projectile(16, 0, 46883, 0, 30, 20, 0, 100, 0, 0, 0, 0);
		projectile.launch(0, 300, 40, 400, (byte) -83);
		// 16 and 12 lie 20 units along the line toward x 400, y 300, whose direction is 0.8, 0.6.
		assertEquals(16, projectile.posX, 1e-9, "moved launchSpeed along the line");
		assertEquals(12, projectile.posY, 1e-9);
		double highest = projectile.posZ;
		for (int cycle = 0; cycle < 31; cycle++) {
			projectile.advance(1, 0);
			// A smaller posZ is higher, so the minimum is the highest point reached.
			highest = Math.min(highest, projectile.posZ);
		}
		assertEquals(400, projectile.posX, 1e-6);
		assertEquals(300, projectile.posY, 1e-6);
		assertEquals(40, projectile.posZ, 1e-6);
		assertTrue(highest < 40, "it rises before it lands");
		assertEquals(projectile.pitch, projectile.getModel(4016).pitch);
	}

	/** A square tone at full level, with a forward filter, and no optional envelopes. */
	static InputBuffer sound() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.write(1); // primary: square, 440 to 440, flat
		out.writeInt(440);
		out.writeInt(440);
		out.write(1);
		out.writeInt(0);
		out.write(2); // secondary: level 65535 throughout
		out.writeInt(0);
		out.writeInt(0);
		out.write(2);
		out.writeShort(0);
		out.writeShort(65535);
		out.writeShort(65535);
		out.writeShort(65535);
		out.write(new byte[] { 0, 0, 0 });
		out.write(new byte[] { 100, 64, 0, 0 }); // one voice: volume 100, pitch 0, delay 0
		out.write(new byte[] { 0, 0 }); // no reverb
		out.writeShort(0);
		out.writeShort(0);
		// Filter.decode splits 0x10 into 1 forward tap and 0 feedback taps, then reads the two
		// gains and the forward tap's start and end values, all 32768, which is 0.5 in its fixed
		// point.
		out.write(0x10); // filter: one forward tap
		out.writeInt(32768);
		out.writeInt(32768);
		out.writeInt(32768);
		out.writeInt(32768);
		// These zeros cover what the filter's envelope decodes.
		out.write(new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 });
		return new InputBuffer(bytes.toByteArray());
	}

	@Test
	void soundSynthRendersADecodedSound() throws IOException {
		SoundSynth.initTables();
		SoundSynth synth = new SoundSynth();
		InputBuffer in = sound();
		synth.readFrom(true, in);
		// Reading must stop exactly at the end of the buffer, which confirms the layout.
		assertEquals(in.buffer.length, in.position);
		// A full level square wave must peak above 10000 and stay within the 16 bit sample range.
		int[] samples = Arrays.copyOf(synth.synthesize(2205, 100), 2205);
		assertTrue(Arrays.stream(samples).map(Math::abs).max().getAsInt() > 10000);
		assertTrue(Arrays.stream(samples).allMatch(s -> s >= -32768 && s <= 32767));
		assertTrue(Arrays.stream(synth.synthesize(2205, 9), 0, 2205).allMatch(s -> s == 0), "too short: silent");
	}

	@Test
	void screenshotFileNameSkipsTakenNames(@TempDir Path dir) throws IOException {
		// Numbering starts at 1 and moves past any name already taken.
		assertEquals("screenshot-1.png", Gui.getScreenshotFileName(dir.toString()));
		Files.createFile(dir.resolve("screenshot-1.png"));
		assertEquals("screenshot-2.png", Gui.getScreenshotFileName(dir.toString()));
	}

	@Test
	void readFileGivesTheBytesOrNull(@TempDir Path dir) throws IOException {
		// A missing file gives null rather than an exception.
		assertNull(FileOperations.readFile(dir.resolve("missing").toString()));
		Files.write(dir.resolve("present"), new byte[] { 1, 2, 3 });
		assertArrayEquals(new byte[] { 1, 2, 3 }, FileOperations.readFile(dir.resolve("present").toString()));
	}
}
