/*
 * Checks that CoordinateSpace and Matrix4x4 decode from big-endian buffers made by buffer(), then
 * that composing each with its inverse gives the identity. buffer writes an optional flag byte
 * followed by signed 16-bit values. The flag bits decide which compact fields the CoordinateSpace
 * constructor fills.
 */
package com.daldavex.math;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.jagex.io.RsByteBuffer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

class MathTest {
	private static final float[] IDENTITY = { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 };

	static RsByteBuffer buffer(int flags, int... shorts) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// A negative flags value leaves out the flag byte, because the Matrix4x4 constructor is
		// given the shorts only.
		if (flags >= 0) {
			out.writeByte(flags);
		}
		for (int value : shorts) {
			out.writeShort(value);
		}
		return new RsByteBuffer(bytes.toByteArray());
	}

	static float[] values(CoordinateSpace space) {
		return new float[] { space.rot.x, space.rot.y, space.rot.z, space.rot.w, space.trans.x, space.trans.y,
				space.trans.z, space.scale.x, space.scale.y, space.scale.z };
	}

	@Test
	void compactFormsAndATransformComposedWithItsInverse() throws IOException {
		// a quarter turn about z, translation x 100, one scale 2.0 for every axis
		CoordinateSpace turn = new CoordinateSpace(buffer(1 | 2 | 16, 0, 0, 23170, 23170, 100, 256), true);
		// Rotation shorts come out divided by 32768, so 23170 gives about 0.7071 in both z and w.
		float root = 23170 / 32768.0F;
		assertArrayEquals(new float[] { 0, 0, root, root, 100, 0, 0, 2, 2, 2 }, values(turn));
		// The expected values show the flags choosing the fields: -5 lands in trans.z, and 64
		// becomes scale.x 0.5, a fraction of 128 just as 256 gave 2.0 above.
		CoordinateSpace scaleX = new CoordinateSpace(buffer(8 | 32, -5, 64), true);
		assertArrayEquals(new float[] { 0, 0, 0, 1, 0, 0, -5, 0.5F, 1, 1 }, values(scaleX));

		// a quarter turn about x, then the quarter turn about z: y goes to z and stays there; the
		// translation is turned by the second space only, x going to y
		CoordinateSpace moved = new CoordinateSpace(buffer(1 | 2, 23170, 0, 0, 23170, 100), true);
		moved.applyTransformation(turn);
		Vector3 y = new Vector3(0, 1, 0);
		y.rotate(moved.rot);
		assertArrayEquals(new float[] { 0, 0, 1, 100, 100, 0, 2 }, new float[] { y.x, y.y, y.z, moved.trans.x,
				moved.trans.y, moved.trans.z, moved.scale.y }, 0.01F);

		// method2185 inverts a copy in place, so turn composed with it must come back to no
		// rotation and no translation; only those first seven values are compared.
		CoordinateSpace inverse = new CoordinateSpace(turn);
		inverse.method2185();
		CoordinateSpace composed = new CoordinateSpace(turn);
		composed.applyTransformation(inverse);
		assertArrayEquals(new float[] { 0, 0, 0, 1, 0, 0, 0 }, java.util.Arrays.copyOf(values(composed), 7), 1e-4F);
	}

	@Test
	void matrixTimesItsInverseIsIdentity() throws IOException {
		// The last three shorts appear unchanged as entries 12 to 14.
		Matrix4x4 matrix = new Matrix4x4(buffer(-1, 1000, 2000, 3000, 10, -20, 30), true);
		assertArrayEquals(new float[] { 10, -20, 30 }, java.util.Arrays.copyOfRange(matrix.entries, 12, 15));
		Matrix4x4 inverse = new Matrix4x4(matrix);
		// translate() inverts the copy here, as the identity check after method2143 shows.
		inverse.translate();
		Matrix4x4 product = new Matrix4x4();
		product.method2143(matrix, inverse);
		assertArrayEquals(IDENTITY, product.entries, 1e-4F);
		matrix.multiply(inverse);
		assertArrayEquals(IDENTITY, matrix.entries, 1e-4F);

		// The static pool is replaced with four empty places, so method8009 stores product there
		// and the next method8136 call must return it unchanged as the identity, and a further
		// call a different matrix.
		Matrix4x4.MATRICES = new Matrix4x4[4];
		Matrix4x4.anInt5200 = 4;
		product.method8009();
		assertSame(product, Matrix4x4.method8136());
		assertArrayEquals(IDENTITY, product.entries);
		assertNotSame(product, Matrix4x4.method8136());

		// method2154 and method2155 are expected to return 1 and 100, the sixth and seventh
		// arguments given to method2152.
		product.method2152(400, 300, 512, 512, 1, 100, 800, 600);
		assertEquals(1, product.method2154(), 1e-4F);
		assertEquals(100, product.method2155(), 1e-3F);
	}
}
