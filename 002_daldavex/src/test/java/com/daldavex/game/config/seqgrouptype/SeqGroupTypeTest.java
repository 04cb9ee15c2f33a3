/*
 * Checks that SeqGroupType reads animation-control entries from a Js5 folder with one subfolder
 * per config group and one file per entry, then decodes and caches them; an entry with no file
 * gives an empty definition that is also cached.
 */
package com.daldavex.game.config.seqgrouptype;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.daldavex.graphics.animation.control.AnimationControlDefinitions;
import com.daldavex.js5.Js5;
import com.daldavex.js5.Js5ConfigGroup;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SeqGroupTypeTest {

	@Test
	void definitionsAreReadDecodedAndCached(@TempDir File folder) throws Exception {
		File group = new File(folder, String.valueOf(Js5ConfigGroup.ANIMATION_CONTROL_GROUP.id));
		group.mkdir();
		// opcode 1: two ids, 5 and the four-byte 70000; then the terminator
		Files.write(new File(group, "7").toPath(), new byte[] { 1, 2, 0, 5, (byte) 0x80, 1, 0x11, 0x70, 0 });
		SeqGroupType type = new SeqGroupType(new Js5(folder));

		AnimationControlDefinitions definitions = type.getAnimationControlDefinitions(7);
		assertArrayEquals(new int[] { 5, 70000 }, definitions.animationIds);
		assertSame(definitions, type.getAnimationControlDefinitions(7));
		AnimationControlDefinitions missing = type.getAnimationControlDefinitions(8);
		assertNull(missing.animationIds);
		assertSame(missing, type.getAnimationControlDefinitions(8));

		// After a reset, the entry is decoded again into a new object.
		type.cacheReset();
		AnimationControlDefinitions reloaded = type.getAnimationControlDefinitions(7);
		assertNotSame(definitions, reloaded);
		// After one cacheClean, reading the entry again still returns the same object.
		type.cacheClean(1);
		assertSame(reloaded, type.getAnimationControlDefinitions(7));
		type.cacheClean(1);
		// A second clean followed by dropping soft references forces a fresh decode.
		type.cacheRemoveSoftReferences();
		assertNotSame(reloaded, type.getAnimationControlDefinitions(7));
	}
}
