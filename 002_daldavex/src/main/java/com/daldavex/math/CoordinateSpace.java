/*
 * Represents a transform made of a rotation quaternion, a translation vector and a scale vector.
 * It can be built as identity, copied from another transform, or read from a buffer in full or
 * compact form. applyTransformation composes another transform onto this one in place.
 */
package com.daldavex.math;

import com.jagex.io.RsByteBuffer;

public class CoordinateSpace {
	public Quaternion rot;
	public Vector3 trans;
	public Vector3 scale;

	/**
	 * New field objects are created and then filled with set, so this space never shares field
	 * objects with the source.
	 */
	public CoordinateSpace(CoordinateSpace other) {
		this.rot = new Quaternion();
		this.trans = new Vector3();
		this.scale = new Vector3(1.0F, 1.0F, 1.0F);
		this.copyFrom(other);
	}

	public CoordinateSpace(RsByteBuffer buffer, boolean compact) {
		this.initializeFromBuffer(buffer, compact);
	}

	public CoordinateSpace() {
		this.rot = new Quaternion();
		this.trans = new Vector3();
		this.scale = new Vector3(1.0F, 1.0F, 1.0F);
	}

	public final void method2185() {
		this.rot.method2024();
		this.trans.method2008();
		// The translation is rotated by the rotation only after method2024 has changed that
		// rotation, so swapping these steps gives a different result.
		this.trans.rotate(this.rot);
	}

	public void initializeFromBuffer(RsByteBuffer buffer, boolean compact) {
		if (compact) {
			this.readCompactForm(buffer);
		} else {
			this.rot = new Quaternion(buffer);
			this.trans = new Vector3(buffer);
			this.scale = new Vector3(buffer);
		}
	}

	public void copyFrom(CoordinateSpace other) {
		this.rot.set(other.rot);
		this.trans.set(other.trans);
		this.scale.set(other.scale);
	}

	/**
	 * The translation is rotated by the other rotation before the other translation is added. With
	 * identity rotations, translation (1,2,3) composed with (10,0,0) gives (11,2,3).
	 */
	public final void applyTransformation(CoordinateSpace other) {
		this.rot.multiply(other.rot);
		this.trans.rotate(other.rot);
		this.trans.add(other.trans);
		this.scale.multiply(other.scale);
	}

	public void readCompactForm(RsByteBuffer buffer) {
		// Flag bits select which rotation, translation and scale components follow
		int flags = buffer.readUnsignedByte();
		float rotZ;
		float rotY;
		// When flag bit 1 is clear, the rotation stays the identity quaternion (0,0,0,1).
		float rotX = rotY = rotZ = 0.0F;
		float rotW = 1.0F;
		if ((flags & 1) != 0) {
			// Dividing a signed short by 32768 maps -32768..32767 onto -1.0 up to just under 1.0.
			rotX = buffer.readShort() / 32768.0F;
			rotY = buffer.readShort() / 32768.0F;
			rotZ = buffer.readShort() / 32768.0F;
			rotW = buffer.readShort() / 32768.0F;
		}
		this.rot = new Quaternion(rotX, rotY, rotZ, rotW);
		float transZ;
		float transY;
		float transX;
		transX = transY = transZ = 0.0F;
		if ((flags & 2) != 0) {
			// Translation components are raw short values and are not rescaled.
			transX = buffer.readShort();
		}
		if ((flags & 4) != 0) {
			transY = buffer.readShort();
		}
		if ((flags & 8) != 0) {
			transZ = buffer.readShort();
		}
		this.trans = new Vector3(transX, transY, transZ);
		float scaleX = 1.0F;
		float scaleY = 1.0F;
		float scaleZ = 1.0F;
		if ((flags & 16) != 0) {
			// Bit 16 reads one uniform scale and skips the per-axis bits 32/64/128 entirely. Scale
			// uses /128, so 128 reads as 1.0 and 256 as 2.0.
			scaleX = scaleY = scaleZ = buffer.readShort() / 128.0F;
		} else {
			if ((flags & 32) != 0) {
				scaleX = buffer.readShort() / 128.0F;
			}
			if ((flags & 64) != 0) {
				scaleY = buffer.readShort() / 128.0F;
			}
			if ((flags & 128) != 0) {
				scaleZ = buffer.readShort() / 128.0F;
			}
		}
		this.scale = new Vector3(scaleX, scaleY, scaleZ);
	}
}
