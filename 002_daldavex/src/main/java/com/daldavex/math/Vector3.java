package com.daldavex.math;

import com.jagex.io.RsByteBuffer;

public class Vector3 {
	public float x;
	public float y;
	public float z;

	public Vector3() {
	}

	public Vector3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vector3(RsByteBuffer buffer) {
		this(buffer.readFloat(), buffer.readFloat(), buffer.readFloat());
	}

	// negates every component
	public void method2008() {
		x = -x;
		y = -y;
		z = -z;
	}

	/**
	 * Rotates this by q (q v q*), using v + 2w(u x v) + 2u x (u x v) with u the vector part of q.
	 */
	public void rotate(Quaternion q) {
		// t = 2 (u x v); the lines below add w t + u x t. Needs a unit q, or the length changes.
		float tx = 2.0F * (q.y * z - q.z * y);
		float ty = 2.0F * (q.z * x - q.x * z);
		float tz = 2.0F * (q.x * y - q.y * x);
		// Each line reads only t and q, so x can change before y and z are computed.
		x += q.w * tx + q.y * tz - q.z * ty;
		y += q.w * ty + q.z * tx - q.x * tz;
		z += q.w * tz + q.x * ty - q.y * tx;
	}

	public void set(Vector3 other) {
		x = other.x;
		y = other.y;
		z = other.z;
	}

	public void add(Vector3 other) {
		x += other.x;
		y += other.y;
		z += other.z;
	}

	// component-wise product
	public void multiply(Vector3 other) {
		x *= other.x;
		y *= other.y;
		z *= other.z;
	}
}
