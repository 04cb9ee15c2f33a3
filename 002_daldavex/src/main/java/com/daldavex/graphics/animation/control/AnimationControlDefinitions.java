package com.daldavex.graphics.animation.control;

import com.jagex.io.RsByteBuffer;

/**
 * Animation-control settings, decoded from opcodes up to a 0. Opcode 1: a count byte, then that
 * many animation ids.
 */
public class AnimationControlDefinitions {
	public int[] animationIds;

	public void decode(RsByteBuffer buffer) {
		for (int opcode = buffer.readUnsignedByte(); opcode != 0; opcode = buffer.readUnsignedByte()) {
			if (opcode == 1) {
				// The count is one byte, so at most 255 ids; a two-byte 32767 id reads as -1.
				animationIds = new int[buffer.readUnsignedByte()];
				for (int index = 0; index < animationIds.length; index++) {
					animationIds[index] = buffer.readBigSmart();
				}
			} else {
				System.out.println("Missing Opcode AnimationControlDefinitions: " + opcode);
			}
		}
	}
}
