package com.daldavex.math;

import com.jagex.io.RsByteBuffer;

/**
 * A rotation as a unit quaternion (x, y, z, w).
 */
public class Quaternion {
	public float x;
	public float y;
	public float z;
	public float w;

	public Quaternion() {
		// The identity rotation.
		this(0.0F, 0.0F, 0.0F, 1.0F);
	}

	public Quaternion(float x, float y, float z, float w) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}

	public Quaternion(RsByteBuffer buffer) {
		// Four big-endian floats, read in the order x, y, z, w.
		this(buffer.readFloat(), buffer.readFloat(), buffer.readFloat(), buffer.readFloat());
	}

	// conjugate: the inverse rotation of a unit quaternion
	public void method2024() {
		// The inverse only for unit length; otherwise it must also be divided by the squared
		// length.
		x = -x;
		y = -y;
		z = -z;
	}

	public void set(Quaternion other) {
		x = other.x;
		y = other.y;
		z = other.z;
		w = other.w;
	}

	/**
	 * Sets this to other * this, the rotation of this followed by the rotation of other.
	 */
	public void multiply(Quaternion other) {
		// The old x, y, z still feed w below, so the new values wait in nx..nz.
		float nx = other.w * x + other.x * w + other.y * z - other.z * y;
		float ny = other.w * y - other.x * z + other.y * w + other.z * x;
		float nz = other.w * z + other.x * y - other.y * x + other.z * w;
		w = other.w * w - other.x * x - other.y * y - other.z * z;
		x = nx;
		y = ny;
		z = nz;
	}
}
