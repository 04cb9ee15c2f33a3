package com.daldavex.math;

/**
 * An affine transform in rows (f1 f2 f3 f4), (f5 f6 f7 f8), (f9 f10 f11 f12): x' = f1 x + f2 y + f3
 * z + f4, and so on. Each rotation and translation is applied after what the matrix already holds.
 */
public class Matrix4x3 {
	/**
	 * Starts as the identity.
	 */
	public float f1 = 1.0F;
	public float f2;
	public float f3;
	public float f4;
	public float f5;
	public float f6 = 1.0F;
	public float f7;
	public float f8;
	public float f9;
	public float f10;
	public float f11 = 1.0F;
	public float f12;

	public void transformByXRotation(float radians) {
		rotateAroundAxis(1.0F, 0.0F, 0.0F, radians);
	}

	public void transformByYRotation(float radians) {
		rotateAroundAxis(0.0F, 1.0F, 0.0F, radians);
	}

	public void transformByZRotation(float radians) {
		rotateAroundAxis(0.0F, 0.0F, 1.0F, radians);
	}

	/**
	 * Adds to the translation column only, so the move happens after any rotation already held, in
	 * world axes.
	 */
	public void translate(float x, float y, float z) {
		f4 += x;
		f8 += y;
		f12 += z;
	}

	/**
	 * Rotates by radians around the unit axis (ax, ay, az).
	 */
	public void rotateAroundAxis(float ax, float ay, float az, float radians) {
		float cos = (float) Math.cos(radians);
		float sin = (float) Math.sin(radians);
		float t = 1.0F - cos;
		// The axis-angle rotation matrix; an axis that is not unit length also scales and shears.
		float r1 = t * ax * ax + cos, r2 = t * ax * ay - sin * az, r3 = t * ax * az + sin * ay;
		float r5 = t * ax * ay + sin * az, r6 = t * ay * ay + cos, r7 = t * ay * az - sin * ax;
		float r9 = t * ax * az - sin * ay, r10 = t * ay * az + sin * ax, r11 = t * az * az + cos;
		// Rows 1 and 2 wait in n1..n8 because row 3 below still reads their old values.
		float n1 = r1 * f1 + r2 * f5 + r3 * f9, n2 = r1 * f2 + r2 * f6 + r3 * f10;
		float n3 = r1 * f3 + r2 * f7 + r3 * f11, n4 = r1 * f4 + r2 * f8 + r3 * f12;
		float n5 = r5 * f1 + r6 * f5 + r7 * f9, n6 = r5 * f2 + r6 * f6 + r7 * f10;
		float n7 = r5 * f3 + r6 * f7 + r7 * f11, n8 = r5 * f4 + r6 * f8 + r7 * f12;
		// Row 3 can be written at once: each entry reads only its own column, whose row-3 value
		// nothing has yet changed.
		f9 = r9 * f1 + r10 * f5 + r11 * f9;
		f10 = r9 * f2 + r10 * f6 + r11 * f10;
		f11 = r9 * f3 + r10 * f7 + r11 * f11;
		f12 = r9 * f4 + r10 * f8 + r11 * f12;
		f1 = n1;
		f2 = n2;
		f3 = n3;
		f4 = n4;
		f5 = n5;
		f6 = n6;
		f7 = n7;
		f8 = n8;
	}
}
