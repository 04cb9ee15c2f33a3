package com.daldavex.math;

import com.jagex.io.RsByteBuffer;
import com.daldavex.Class215;

public class Matrix4x4 {

    /**
     * One shared static instance that starts as the identity; it is a single mutable object, so
     * any caller that changes its entries changes them for every other user of INSTANCE.
     */
    public static Matrix4x4 INSTANCE = new Matrix4x4();

    /**
     * Pool storage for method8009 and method8136, guarded by synchronizing on the array object
     * itself. Because the lock is whatever array MATRICES holds at the moment, code that replaces
     * the array also replaces the lock. A release writes at most up to index anInt5200 - 2, so the
     * array needs at least anInt5200 - 1 slots.
     */
    public static Matrix4x4[] MATRICES = new Matrix4x4[0];
	// capacity of the matrix pool
	public static int anInt5200;
	// number of matrices currently held in the pool
	public static int anInt5201;
	
    /**
     * Sixteen floats read column by column, with index = column * 4 + row. The point transform in
     * rotateY makes this plain: entries 12, 13 and 14 are added as translation, and entries 3, 7,
     * 11 and 15 form the row that gives w.
     */
    public float[] entries = new float[16];

    /**
     * Copies the sixteen values rather than sharing the array, so later changes to either matrix
     * do not affect the other. A null argument fails when setTo reads its entries.
     */
    public Matrix4x4(Matrix4x4 matrix) {
        setTo(matrix);
    }

    /**
     * Fills the matrix from the buffer through copyBuffer, so the constructor consumes exactly the
     * data that copyBuffer reads for the given flag.
     */
    public Matrix4x4(RsByteBuffer buffer, boolean isTransform) {
        copyBuffer(buffer, isTransform);
    }

    /**
     * A new matrix starts as the identity because reset writes all sixteen entries.
     */
    public Matrix4x4() {
        reset();
    }

    /**
     * Overwrites every entry with the source's values; passing this matrix as its own source
     * leaves it unchanged.
     */
    public void setTo(Matrix4x4 matrix) {
        System.arraycopy(matrix.entries, 0, entries, 0, 16);
    }
    
	// returns this matrix to the pool if there is room left
	public void method8009() {
		// The matrix is not reset on release; method8136 resets it when it is taken out. There is
		// no check for duplicates, so releasing the same matrix twice lets two later takers
		// receive one shared object. When the pool already holds anInt5200 - 1 matrices, the
		// release is dropped and the matrix is simply left to the garbage collector.
		synchronized (MATRICES) {
			if (anInt5201 < anInt5200 - 1) {
				MATRICES[anInt5201++] = this;
			}
		}
	}
	
	// takes a reset matrix from the pool, or creates one when the pool is empty
	public static Matrix4x4 method8136() {
		// Taking decrements the count before the read, so the most recently released matrix comes
		// out first (last in, first out). Its array slot still refers to it, but the slot counts
		// as free and is overwritten by the next release.
		synchronized (MATRICES) {
			if (anInt5201 == 0)
				return new Matrix4x4();
			MATRICES[--anInt5201].reset();
			return MATRICES[anInt5201];
		}
	}

    /**
     * In transform mode it reads six shorts: three angles, each passed through Trig.toRadians and
     * applied as X, Y and Z rotations in that call order on a fresh Matrix4x3, followed by three
     * translation values. The result is then expanded to 4x4. Otherwise it reads sixteen floats
     * straight into entries in array order.
     */
    public void copyBuffer(RsByteBuffer buffer, boolean isTransform) {
        if (isTransform) {
            Matrix4x3 m4x3 = new Matrix4x3();
            m4x3.transformByXRotation(Trig.toRadians(buffer.readShort()));
            m4x3.transformByYRotation(Trig.toRadians(buffer.readShort()));
            m4x3.transformByZRotation(Trig.toRadians(buffer.readShort()));
            m4x3.translate(buffer.readShort(), buffer.readShort(), buffer.readShort());
            setToMatrix4x3(m4x3);
        } else {
            // Array order here is column by column, so the stream must list column 0 first and
            // keep the translation in floats 12 to 14.
            for (int i = 0; i < 16; i++) {
                entries[i] = buffer.readFloat();
            }
        }
    }

    // sets this matrix to the product a * b
    public void method2143(Matrix4x4 a, Matrix4x4 b) {
        // Entry r*4+c is the sum over k of a[r*4+k] * b[k*4+c]. Under the column-wise reading used
        // for transforming points, the result applies a first and then b. All sixteen values are
        // computed before any store, so the product stays correct even when this matrix is a or b.
        float e0 = a.entries[0] * b.entries[0] + a.entries[1] * b.entries[4] + a.entries[2] * b.entries[8] + a.entries[3] * b.entries[12];
        float e1 = a.entries[0] * b.entries[1] + a.entries[1] * b.entries[5] + a.entries[2] * b.entries[9] + a.entries[3] * b.entries[13];
        float e2 = a.entries[0] * b.entries[2] + a.entries[1] * b.entries[6] + a.entries[2] * b.entries[10] + a.entries[3] * b.entries[14];
        float e3 = a.entries[0] * b.entries[3] + a.entries[1] * b.entries[7] + a.entries[2] * b.entries[11] + a.entries[3] * b.entries[15];
        float e4 = a.entries[4] * b.entries[0] + a.entries[5] * b.entries[4] + a.entries[6] * b.entries[8] + a.entries[7] * b.entries[12];
        float e5 = a.entries[4] * b.entries[1] + a.entries[5] * b.entries[5] + a.entries[6] * b.entries[9] + a.entries[7] * b.entries[13];
        float e6 = a.entries[4] * b.entries[2] + a.entries[5] * b.entries[6] + a.entries[6] * b.entries[10] + a.entries[7] * b.entries[14];
        float e7 = a.entries[4] * b.entries[3] + a.entries[5] * b.entries[7] + a.entries[6] * b.entries[11] + a.entries[7] * b.entries[15];
        float e8 = a.entries[8] * b.entries[0] + a.entries[9] * b.entries[4] + a.entries[10] * b.entries[8] + a.entries[11] * b.entries[12];
        float e9 = a.entries[8] * b.entries[1] + a.entries[9] * b.entries[5] + a.entries[10] * b.entries[9] + a.entries[11] * b.entries[13];
        float e10 = a.entries[8] * b.entries[2] + a.entries[9] * b.entries[6] + a.entries[10] * b.entries[10] + a.entries[11] * b.entries[14];
        float e11 = a.entries[8] * b.entries[3] + a.entries[9] * b.entries[7] + a.entries[10] * b.entries[11] + a.entries[11] * b.entries[15];
        float e12 = a.entries[12] * b.entries[0] + a.entries[13] * b.entries[4] + a.entries[14] * b.entries[8] + a.entries[15] * b.entries[12];
        float e13 = a.entries[12] * b.entries[1] + a.entries[13] * b.entries[5] + a.entries[14] * b.entries[9] + a.entries[15] * b.entries[13];
        float e14 = a.entries[12] * b.entries[2] + a.entries[13] * b.entries[6] + a.entries[14] * b.entries[10] + a.entries[15] * b.entries[14];
        float e15 = a.entries[12] * b.entries[3] + a.entries[13] * b.entries[7] + a.entries[14] * b.entries[11] + a.entries[15] * b.entries[15];

        // Stores happen only after every product term has been read, because writing entries early
        // would corrupt later terms whenever this matrix is also an operand.
        entries[0] = e0;
        entries[1] = e1;
        entries[2] = e2;
        entries[3] = e3;
        entries[4] = e4;
        entries[5] = e5;
        entries[6] = e6;
        entries[7] = e7;
        entries[8] = e8;
        entries[9] = e9;
        entries[10] = e10;
        entries[11] = e11;
        entries[12] = e12;
        entries[13] = e13;
        entries[14] = e14;
        entries[15] = e15;
    }

    /**
     * Same product as method2143 with this matrix as a and the argument as b. A point transformed
     * by the result goes through the old matrix first and then through the argument; for example,
     * a translation multiplied by a scale by 2 moves a point and then doubles the moved position.
     */
    public void multiply(Matrix4x4 matrix) {
        // Each value uses the old row of this matrix, which is why nothing is written until e15 is
        // computed.
        float e0 = entries[0] * matrix.entries[0] + entries[1] * matrix.entries[4] + entries[2] * matrix.entries[8] + entries[3] * matrix.entries[12];
        float e1 = entries[0] * matrix.entries[1] + entries[1] * matrix.entries[5] + entries[2] * matrix.entries[9] + entries[3] * matrix.entries[13];
        float e2 = entries[0] * matrix.entries[2] + entries[1] * matrix.entries[6] + entries[2] * matrix.entries[10] + entries[3] * matrix.entries[14];
        float e3 = entries[0] * matrix.entries[3] + entries[1] * matrix.entries[7] + entries[2] * matrix.entries[11] + entries[3] * matrix.entries[15];
        float e4 = entries[4] * matrix.entries[0] + entries[5] * matrix.entries[4] + entries[6] * matrix.entries[8] + entries[7] * matrix.entries[12];
        float e5 = entries[4] * matrix.entries[1] + entries[5] * matrix.entries[5] + entries[6] * matrix.entries[9] + entries[7] * matrix.entries[13];
        float e6 = entries[4] * matrix.entries[2] + entries[5] * matrix.entries[6] + entries[6] * matrix.entries[10] + entries[7] * matrix.entries[14];
        float e7 = entries[4] * matrix.entries[3] + entries[5] * matrix.entries[7] + entries[6] * matrix.entries[11] + entries[7] * matrix.entries[15];
        float e8 = entries[8] * matrix.entries[0] + entries[9] * matrix.entries[4] + entries[10] * matrix.entries[8] + entries[11] * matrix.entries[12];
        float e9 = entries[8] * matrix.entries[1] + entries[9] * matrix.entries[5] + entries[10] * matrix.entries[9] + entries[11] * matrix.entries[13];
        float e10 = entries[8] * matrix.entries[2] + entries[9] * matrix.entries[6] + entries[10] * matrix.entries[10] + entries[11] * matrix.entries[14];
        float e11 = entries[8] * matrix.entries[3] + entries[9] * matrix.entries[7] + entries[10] * matrix.entries[11] + entries[11] * matrix.entries[15];
        float e12 = entries[12] * matrix.entries[0] + entries[13] * matrix.entries[4] + entries[14] * matrix.entries[8] + entries[15] * matrix.entries[12];
        float e13 = entries[12] * matrix.entries[1] + entries[13] * matrix.entries[5] + entries[14] * matrix.entries[9] + entries[15] * matrix.entries[13];
        float e14 = entries[12] * matrix.entries[2] + entries[13] * matrix.entries[6] + entries[14] * matrix.entries[10] + entries[15] * matrix.entries[14];
        float e15 = entries[12] * matrix.entries[3] + entries[13] * matrix.entries[7] + entries[14] * matrix.entries[11] + entries[15] * matrix.entries[15];

        entries[0] = e0;
        entries[1] = e1;
        entries[2] = e2;
        entries[3] = e3;
        entries[4] = e4;
        entries[5] = e5;
        entries[6] = e6;
        entries[7] = e7;
        entries[8] = e8;
        entries[9] = e9;
        entries[10] = e10;
        entries[11] = e11;
        entries[12] = e12;
        entries[13] = e13;
        entries[14] = e14;
        entries[15] = e15;
    }

    /**
     * Writes the twelve Matrix4x3 fields into the top three rows column by column. f1, f5 and f9
     * fill column 0, and f4, f8 and f12 land in the translation slots 12 to 14. The bottom row
     * becomes 0, 0, 0, 1, so the result is an affine transform.
     */
    public void setToMatrix4x3(Matrix4x3 m4x3) {
        entries[0] = m4x3.f1;
        entries[1] = m4x3.f5;
        entries[2] = m4x3.f9;
        entries[3] = 0.0F;
        entries[4] = m4x3.f2;
        entries[5] = m4x3.f6;
        entries[6] = m4x3.f10;
        entries[7] = 0.0F;
        entries[8] = m4x3.f3;
        entries[9] = m4x3.f7;
        entries[10] = m4x3.f11;
        entries[11] = 0.0F;
        entries[12] = m4x3.f4;
        entries[13] = m4x3.f8;
        entries[14] = m4x3.f12;
        entries[15] = 1.0F;
    }

    // inverts this matrix in place (adjugate divided by the determinant)
    public void translate() {
        // The reciprocal determinant is computed once and scales every cofactor. A singular matrix
        // has a determinant of 0, which gives an infinite reciprocal, so the entries come out
        // infinite or NaN. A pure translation by (5, 0, 0) has a determinant of 1 and inverts to a
        // translation by (-5, 0, 0).
        float det_1 = 1.0F / method2169();
        // Each v is the cofactor for the transposed position, built only from the old entries, so
        // all sixteen must be computed before the write-back.
        float v0 = (entries[5] * entries[10] * entries[15] - entries[5] * entries[11] * entries[14] - entries[6] * entries[9] * entries[15] + entries[6] * entries[11] * entries[13] + entries[7] * entries[9] * entries[14] - entries[7] * entries[10] * entries[13]) * det_1;
        float v1 = (-entries[1] * entries[10] * entries[15] + entries[1] * entries[11] * entries[14] + entries[2] * entries[9] * entries[15] - entries[2] * entries[11] * entries[13] - entries[3] * entries[9] * entries[14] + entries[3] * entries[10] * entries[13]) * det_1;
        float v2 = (entries[1] * entries[6] * entries[15] - entries[1] * entries[7] * entries[14] - entries[2] * entries[5] * entries[15] + entries[2] * entries[7] * entries[13] + entries[3] * entries[5] * entries[14] - entries[3] * entries[6] * entries[13]) * det_1;
        float v3 = (-entries[1] * entries[6] * entries[11] + entries[1] * entries[7] * entries[10] + entries[2] * entries[5] * entries[11] - entries[2] * entries[7] * entries[9] - entries[3] * entries[5] * entries[10] + entries[3] * entries[6] * entries[9]) * det_1;
        float v4 = (-entries[4] * entries[10] * entries[15] + entries[4] * entries[11] * entries[14] + entries[6] * entries[8] * entries[15] - entries[6] * entries[11] * entries[12] - entries[7] * entries[8] * entries[14] + entries[7] * entries[10] * entries[12]) * det_1;
        float v5 = (entries[0] * entries[10] * entries[15] - entries[0] * entries[11] * entries[14] - entries[2] * entries[8] * entries[15] + entries[2] * entries[11] * entries[12] + entries[3] * entries[8] * entries[14] - entries[3] * entries[10] * entries[12]) * det_1;
        float v6 = (-entries[0] * entries[6] * entries[15] + entries[0] * entries[7] * entries[14] + entries[2] * entries[4] * entries[15] - entries[2] * entries[7] * entries[12] - entries[3] * entries[4] * entries[14] + entries[3] * entries[6] * entries[12]) * det_1;
        float v7 = (entries[0] * entries[6] * entries[11] - entries[0] * entries[7] * entries[10] - entries[2] * entries[4] * entries[11] + entries[2] * entries[7] * entries[8] + entries[3] * entries[4] * entries[10] - entries[3] * entries[6] * entries[8]) * det_1;
        float v8 = (entries[4] * entries[9] * entries[15] - entries[4] * entries[11] * entries[13] - entries[5] * entries[8] * entries[15] + entries[5] * entries[11] * entries[12] + entries[7] * entries[8] * entries[13] - entries[7] * entries[9] * entries[12]) * det_1;
        float v9 = (-entries[0] * entries[9] * entries[15] + entries[0] * entries[11] * entries[13] + entries[1] * entries[8] * entries[15] - entries[1] * entries[11] * entries[12] - entries[3] * entries[8] * entries[13] + entries[3] * entries[9] * entries[12]) * det_1;
        float v10 = (entries[0] * entries[5] * entries[15] - entries[0] * entries[7] * entries[13] - entries[1] * entries[4] * entries[15] + entries[1] * entries[7] * entries[12] + entries[3] * entries[4] * entries[13] - entries[3] * entries[5] * entries[12]) * det_1;
        float v11 = (-entries[0] * entries[5] * entries[11] + entries[0] * entries[7] * entries[9] + entries[1] * entries[4] * entries[11] - entries[1] * entries[7] * entries[8] - entries[3] * entries[4] * entries[9] + entries[3] * entries[5] * entries[8]) * det_1;
        float v12 = (-entries[4] * entries[9] * entries[14] + entries[4] * entries[10] * entries[13] + entries[5] * entries[8] * entries[14] - entries[5] * entries[10] * entries[12] - entries[6] * entries[8] * entries[13] + entries[6] * entries[9] * entries[12]) * det_1;
        float v13 = (entries[0] * entries[9] * entries[14] - entries[0] * entries[10] * entries[13] - entries[1] * entries[8] * entries[14] + entries[1] * entries[10] * entries[12] + entries[2] * entries[8] * entries[13] - entries[2] * entries[9] * entries[12]) * det_1;
        float v14 = (-entries[0] * entries[5] * entries[14] + entries[0] * entries[6] * entries[13] + entries[1] * entries[4] * entries[14] - entries[1] * entries[6] * entries[12] - entries[2] * entries[4] * entries[13] + entries[2] * entries[5] * entries[12]) * det_1;
        float v15 = (entries[0] * entries[5] * entries[10] - entries[0] * entries[6] * entries[9] - entries[1] * entries[4] * entries[10] + entries[1] * entries[6] * entries[8] + entries[2] * entries[4] * entries[9] - entries[2] * entries[5] * entries[8]) * det_1;

        entries[0] = v0;
        entries[1] = v1;
        entries[2] = v2;
        entries[3] = v3;
        entries[4] = v4;
        entries[5] = v5;
        entries[6] = v6;
        entries[7] = v7;
        entries[8] = v8;
        entries[9] = v9;
        entries[10] = v10;
        entries[11] = v11;
        entries[12] = v12;
        entries[13] = v13;
        entries[14] = v14;
        entries[15] = v15;
    }

    /**
     * Builds a diagonal matrix, so each axis is scaled on its own with no translation; for
     * example, (2, 2, 2, 1) doubles a point's x, y and z and keeps w.
     */
    public void method2147(float c1, float c2, float c3, float c4) {
        entries[0] = c1;
        entries[1] = 0.0F;
        entries[2] = 0.0F;
        entries[3] = 0.0F;
        entries[4] = 0.0F;
        entries[5] = c2;
        entries[6] = 0.0F;
        entries[7] = 0.0F;
        entries[8] = 0.0F;
        entries[9] = 0.0F;
        entries[10] = c3;
        entries[11] = 0.0F;
        entries[12] = 0.0F;
        entries[13] = 0.0F;
        entries[14] = 0.0F;
        entries[15] = c4;
    }

    /**
     * Uses exact float equality, so a matrix that only comes close to the identity through
     * rounding, such as a rotation followed by its inverse, returns false.
     */
    public boolean method2148() {
        return entries[0] == 1.0F && entries[1] == 0.0F && entries[2] == 0.0F && entries[3] == 0.0F && entries[4] == 0.0F && entries[5] == 1.0F && entries[6] == 0.0F && entries[7] == 0.0F && entries[8] == 0.0F && entries[9] == 0.0F && entries[10] == 1.0F && entries[11] == 0.0F && entries[12] == 0.0F && entries[13] == 0.0F && entries[14] == 0.0F && entries[15] == 1.0F;
    }

    /**
     * Transforms the point (x, y, z, 1) as a full affine transform with translation. The output
     * must hold at least three floats, and w is written only if it has a fourth slot. With a
     * translation of (5, 0, 0) on the identity, (1, 2, 3) becomes (6, 2, 3).
     */
    public void rotateY(float x, float y, float z, float[] output) {
        output[0] = entries[0] * x + entries[4] * y + entries[8] * z + entries[12];
        output[1] = entries[1] * x + entries[5] * y + entries[9] * z + entries[13];
        output[2] = entries[2] * x + entries[6] * y + entries[10] * z + entries[14];
        if (output.length > 3)
            output[3] = entries[3] * x + entries[7] * y + entries[11] * z + entries[15];
    }

    /**
     * Packs rows 0 and 1 of the matrix, each read across the four columns, into the first eight
     * slots of the output. The output needs at least eight floats.
     */
    public float[] rotateZ(float[] output) {
        output[0] = entries[0];
        output[1] = entries[4];
        output[2] = entries[8];
        output[3] = entries[12];
        output[4] = entries[1];
        output[5] = entries[5];
        output[6] = entries[9];
        output[7] = entries[13];
        return output;
    }

    // orthographic projection
    public void method2151(float left, float right, float bottom, float top, float near, float far) {
        // Maps left..right, bottom..top and near..far each onto -1..1. For example, left = 0 and
        // right = 100 give entries[0] = 0.02 and entries[12] = -1, so x = 100 maps to 1. Because
        // entries[10] is positive, z = near maps to -1 and z = far maps to +1. Equal bounds on any
        // axis divide by zero.
        entries[0] = 2.0F / (right - left);
        entries[1] = 0.0F;
        entries[2] = 0.0F;
        entries[3] = 0.0F;
        entries[4] = 0.0F;
        entries[5] = 2.0F / (top - bottom);
        entries[6] = 0.0F;
        entries[7] = 0.0F;
        entries[8] = 0.0F;
        entries[9] = 0.0F;
        entries[10] = 2.0F / (far - near);
        entries[11] = 0.0F;
        entries[12] = -(right + left) / (right - left);
        entries[13] = -(top + bottom) / (top - bottom);
        entries[14] = -(far + near) / (far - near);
        entries[15] = 1.0F;
    }

    // perspective projection
    public void method2152(float offsetX, float offsetY, float scaleX, float scaleY, float near, float far, float width, float height) {
        // entries[11] = 1 and entries[15] = 0 make clip w equal to view z, so depth increases away
        // from the viewer. After the divide, x maps to 2 * (scaleX * x / z + offsetX) / width - 1.
        // A pixel position of scaleX * x / z + offsetX therefore spans 0..width as -1..1. For
        // example, width = 512 and offsetX = 256 put x = 0 at the center.
        entries[0] = scaleX * 2.0F / width;
        entries[1] = 0.0F;
        entries[2] = 0.0F;
        entries[3] = 0.0F;
        entries[4] = 0.0F;
        entries[5] = scaleY * 2.0F / height;
        entries[6] = 0.0F;
        entries[7] = 0.0F;
        entries[8] = 2.0F * offsetX / width - 1.0F;
        entries[9] = 2.0F * offsetY / height - 1.0F;
        // Together with entry 14, this sends z = near to NDC -1 and z = far to NDC +1. At z =
        // near, the clip z works out to -near while w is near, which gives -1.
        entries[10] = (far + near) / (far - near);
        entries[11] = 1.0F;
        entries[12] = 0.0F;
        entries[13] = 0.0F;
        entries[14] = 2.0F * far * near / (near - far);
        entries[15] = 0.0F;
    }

    public void method2153(float offsetX, float offsetY, float scaleX, float scaleY, float near, float far, float width, float height, float scale) {
        // Builds orthographic bounds so that a point lands on the same pixel that method2152 would
        // give it if it sat at depth scale. For example, offsetX = 256, width = 512, scaleX = 512
        // and scale = 512 give left = -256 and right = 256.
        method2151(-(offsetX * scale) / scaleX, scale * (width - offsetX) / scaleX, -(offsetY * scale) / scaleY, scale * (height - offsetY) / scaleY, near, far);
    }

    /**
     * Recovers the near distance from either projection. For method2152, entry 11 + entry 10 =
     * 2f/(f-n) and entry 14 = -2fn/(f-n), which yields n. For method2151, the same expression also
     * reduces to n.
     */
    public float method2154() {
        return -(entries[15] + entries[14]) / (entries[11] + entries[10]);
    }

    /**
     * Recovers the far distance. For method2152, the expression is (-2fn/(f-n)) / (-2n/(f-n)) = f,
     * and the orthographic entries likewise reduce to f.
     */
    public float method2155() {
        return (entries[14] - entries[15]) / (entries[11] - entries[10]);
    }

    /**
     * Clip plane made from row 3 plus row 0, which holds exactly where clip x >= -w. Its normal is
     * scaled to unit length and output[3] is the plane offset. A zero-length normal divides by
     * zero and gives NaN or infinities.
     */
    public float[] method2156(float[] output) {
        float base = entries[3] + entries[0];
        float base2 = entries[7] + entries[4];
        float base3 = entries[11] + entries[8];
        double mag = Math.sqrt(base * base + base2 * base2 + base3 * base3);
        output[0] = (float) (base / mag);
        output[1] = (float) (base2 / mag);
        output[2] = (float) (base3 / mag);
        output[3] = (float) ((entries[15] + entries[12]) / mag);
        return output;
    }

    /**
     * Plane from row 3 plus row 2 (clip z >= -w, the near side under method2152), normalized the
     * same way as method2156.
     */
    public float[] method2157(float[] output) {
        float base = entries[3] + entries[2];
        float base2 = entries[7] + entries[6];
        float base3 = entries[11] + entries[10];
        double mag = Math.sqrt(base * base + base2 * base2 + base3 * base3);
        output[0] = (float) (base / mag);
        output[1] = (float) (base2 / mag);
        output[2] = (float) (base3 / mag);
        output[3] = (float) ((entries[15] + entries[14]) / mag);
        return output;
    }

    /**
     * Plane from row 3 minus row 2 (clip z <= w, the far side), normalized like the other plane
     * extractors.
     */
    public float[] method2158(float[] output) {
        float base = entries[3] - entries[2];
        float base2 = entries[7] - entries[6];
        float base3 = entries[11] - entries[10];
        double mag = Math.sqrt(base * base + base2 * base2 + base3 * base3);
        output[0] = (float) (base / mag);
        output[1] = (float) (base2 / mag);
        output[2] = (float) (base3 / mag);
        output[3] = (float) ((entries[15] - entries[14]) / mag);
        return output;
    }

    // transposes this matrix in place
    public void method2159() {
        // All sixteen values are copied out before any write, so swapped pairs such as 1 and 4 do
        // not overwrite each other. The diagonal entries are rewritten unchanged.
        float v0 = entries[0];
        float v4 = entries[4];
        float v8 = entries[8];
        float v12 = entries[12];
        float v1 = entries[1];
        float v5 = entries[5];
        float v9 = entries[9];
        float v13 = entries[13];
        float v2 = entries[2];
        float v6 = entries[6];
        float v10 = entries[10];
        float v14 = entries[14];
        float v3 = entries[3];
        float v7 = entries[7];
        float v11 = entries[11];
        float v15 = entries[15];

        entries[0] = v0;
        entries[1] = v4;
        entries[2] = v8;
        entries[3] = v12;
        entries[4] = v1;
        entries[5] = v5;
        entries[6] = v9;
        entries[7] = v13;
        entries[8] = v2;
        entries[9] = v6;
        entries[10] = v10;
        entries[11] = v14;
        entries[12] = v3;
        entries[13] = v7;
        entries[14] = v11;
        entries[15] = v15;
    }

    /**
     * Keeps only the upper-left 3x3 part (rotation and scale) by clearing translation and row 3
     * and setting entry 15 to 1. This matrix itself is left unchanged, and the output needs
     * sixteen floats.
     */
    public float[] method2160(float[] output) {
        System.arraycopy(entries, 0, output, 0, 16);
        output[3] = 0.0F;
        output[7] = 0.0F;
        output[11] = 0.0F;
        output[12] = 0.0F;
        output[13] = 0.0F;
        output[14] = 0.0F;
        output[15] = 1.0F;
        return output;
    }

    /**
     * Writes the transpose into the output while leaving this matrix untouched, unlike method2159,
     * which transposes in place.
     */
    public float[] method2161(float[] output) {
        output[0] = entries[0];
        output[1] = entries[4];
        output[2] = entries[8];
        output[3] = entries[12];
        output[4] = entries[1];
        output[5] = entries[5];
        output[6] = entries[9];
        output[7] = entries[13];
        output[8] = entries[2];
        output[9] = entries[6];
        output[10] = entries[10];
        output[11] = entries[14];
        output[12] = entries[3];
        output[13] = entries[7];
        output[14] = entries[11];
        output[15] = entries[15];
        return output;
    }

    /**
     * For each of the four columns in turn, copies its row 0 and row 1 values: the x and y parts
     * of each basis vector and of the translation. The output needs eight floats.
     */
    public float[] method2162(float[] output) {
        output[0] = entries[0];
        output[1] = entries[1];
        output[2] = entries[4];
        output[3] = entries[5];
        output[4] = entries[8];
        output[5] = entries[9];
        output[6] = entries[12];
        output[7] = entries[13];
        return output;
    }

    /**
     * Plane from row 3 plus row 1 (clip y >= -w), normalized to a unit normal, with the offset in
     * output[3].
     */
    public float[] method2171(float[] output) {
        float base = entries[3] + entries[1];
        float base2 = entries[7] + entries[5];
        float base3 = entries[11] + entries[9];
        double mag = Math.sqrt(base * base + base2 * base2 + base3 * base3);
        output[0] = (float) (base / mag);
        output[1] = (float) (base2 / mag);
        output[2] = (float) (base3 / mag);
        output[3] = (float) ((entries[15] + entries[13]) / mag);
        return output;
    }

    /**
     * Plane from row 3 minus row 1 (clip y <= w), normalized like the others.
     */
    public float[] method2163(float[] output) {
        float base = entries[3] - entries[1];
        float base2 = entries[7] - entries[5];
        float base3 = entries[11] - entries[9];
        double mag = Math.sqrt(base * base + base2 * base2 + base3 * base3);
        output[0] = (float) (base / mag);
        output[1] = (float) (base2 / mag);
        output[2] = (float) (base3 / mag);
        output[3] = (float) ((entries[15] - entries[13]) / mag);
        return output;
    }

    // rotation about the z axis (angle as a 14-bit table index), scaled in x and y, then translated
    public void method2164(int angle, int scaleX, int scaleY, float x, float y, float z) {
        // The angle is masked to 14 bits, so it repeats every 16384 units; a nonzero angle such as
        // 16384 still takes this branch and reads index 0. Both branches together with the common
        // tail write all sixteen entries, so the matrix needs no reset beforehand. The scales
        // multiply columns 0 and 1, which means scaling is applied before the rotation.
        if (angle != 0) {
            // Both tables are read at the same masked index, so they must hold at least 16384
            // values.
            float cos = Class215.aFloatArray2450[angle & 0x3fff];
            float sin = Class215.aFloatArray2449[angle & 0x3fff];
            entries[0] = cos * scaleX;
            entries[5] = cos * scaleY;
            entries[1] = sin * scaleX;
            entries[4] = -sin * scaleY;
            entries[10] = 1.0F;
            entries[9] = entries[8] = entries[6] = entries[2] = 0.0F;
        } else {
            entries[0] = scaleX;
            entries[5] = scaleY;
            entries[10] = 1.0F;
            entries[9] = entries[8] = entries[6] = entries[4] = entries[2] = entries[1] = 0.0F;
        }
        // Shared tail for both branches: clears row 3, sets w to 1 and places the translation.
        entries[11] = entries[7] = entries[3] = 0.0F;
        entries[15] = 1.0F;
        entries[12] = x;
        entries[13] = y;
        entries[14] = z;
    }

    /**
     * Packs the upper-left 3x3 column by column into nine floats, dropping translation and row 3.
     */
    public float[] method2165(float[] output) {
        output[0] = entries[0];
        output[1] = entries[1];
        output[2] = entries[2];
        output[3] = entries[4];
        output[4] = entries[5];
        output[5] = entries[6];
        output[6] = entries[8];
        output[7] = entries[9];
        output[8] = entries[10];
        return output;
    }

    /**
     * Builds a sixteen-float array that keeps the x and y of columns 0 and 1, moves the
     * translation from entries 12 to 14 into slots 8 to 10, and ends with 1 in slot 15. This
     * matrix is not modified.
     */
    public float[] method2166(float[] output) {
        output[0] = entries[0];
        output[1] = entries[1];
        output[2] = 0.0F;
        output[3] = 0.0F;
        output[4] = entries[4];
        output[5] = entries[5];
        output[6] = 0.0F;
        output[7] = 0.0F;
        // The translation goes to slots 8 to 10 rather than 12 to 14, so a reader of this layout
        // finds it in the third column.
        output[8] = entries[12];
        output[9] = entries[13];
        output[10] = entries[14];
        output[11] = 0.0F;
        output[12] = 0.0F;
        output[13] = 0.0F;
        output[14] = 0.0F;
        output[15] = 1.0F;
        return output;
    }

    /**
     * Transforms the direction (x, y, z, 0), so translation is ignored; for example, a pure
     * translation leaves (1, 0, 0) as (1, 0, 0). w is written only when the output has a fourth
     * slot.
     */
    public void method2167(float x, float y, float z, float[] output) {
        output[0] = entries[0] * x + entries[4] * y + entries[8] * z;
        output[1] = entries[1] * x + entries[5] * y + entries[9] * z;
        output[2] = entries[2] * x + entries[6] * y + entries[10] * z;
        if (output.length > 3)
            output[3] = entries[3] * x + entries[7] * y + entries[11] * z;
    }

    /**
     * Transforms a point in place using the affine part only; row 3 is not applied, and vec needs
     * at least three floats.
     */
    public void method2168(float[] vec) {
        // The inputs are saved first, because vec[0] is overwritten before it is needed again for
        // vec[1] and vec[2].
        float x = vec[0];
        float y = vec[1];
        float z = vec[2];
        vec[0] = entries[0] * x + entries[4] * y + entries[8] * z + entries[12];
        vec[1] = entries[1] * x + entries[5] * y + entries[9] * z + entries[13];
        vec[2] = entries[2] * x + entries[6] * y + entries[10] * z + entries[14];
    }

    // determinant of the full 4x4 matrix
    public float method2169() {
        // Sums all twenty-four signed products of a 4x4 determinant expansion. translate() divides
        // by this value, so a result of 0 marks a matrix it cannot invert.
        return entries[0] * entries[5] * entries[10] * entries[15] - entries[0] * entries[5] * entries[11] * entries[14] - entries[0] * entries[6] * entries[9] * entries[15] + entries[0] * entries[6] * entries[11] * entries[13] + entries[0] * entries[7] * entries[9] * entries[14] - entries[0] * entries[7] * entries[10] * entries[13] - entries[1] * entries[4] * entries[10] * entries[15] + entries[1] * entries[4] * entries[11] * entries[14] + entries[1] * entries[6] * entries[8] * entries[15] - entries[1] * entries[6] * entries[11] * entries[12] - entries[1] * entries[7] * entries[8] * entries[14] + entries[1] * entries[7] * entries[10] * entries[12] + entries[2] * entries[4] * entries[9] * entries[15] - entries[2] * entries[4] * entries[11] * entries[13] - entries[2] * entries[5] * entries[8] * entries[15] + entries[2] * entries[5] * entries[11] * entries[12] + entries[2] * entries[7] * entries[8] * entries[13] - entries[2] * entries[7] * entries[9] * entries[12] - entries[3] * entries[4] * entries[9] * entries[14] + entries[3] * entries[4] * entries[10] * entries[13] + entries[3] * entries[5] * entries[8] * entries[14] - entries[3] * entries[5] * entries[10] * entries[12] - entries[3] * entries[6] * entries[8] * entries[13] + entries[3] * entries[6] * entries[9] * entries[12];
    }

    /**
     * Plane from row 3 minus row 0 (clip x <= w), normalized to a unit normal.
     */
    public float[] method2170(float[] output) {
        float base = entries[3] - entries[0];
        float base2 = entries[7] - entries[4];
        float base3 = entries[11] - entries[8];
        double mag = Math.sqrt(base * base + base2 * base2 + base3 * base3);
        output[0] = (float) (base / mag);
        output[1] = (float) (base2 / mag);
        output[2] = (float) (base3 / mag);
        output[3] = (float) ((entries[15] - entries[12]) / mag);
        return output;
    }

    /**
     * Writes all sixteen entries, so the previous contents never leak through; the constructor and
     * method8136 rely on this.
     */
    public void reset() {
        entries[0] = 1.0F;
        entries[1] = 0.0F;
        entries[2] = 0.0F;
        entries[3] = 0.0F;
        entries[4] = 0.0F;
        entries[5] = 1.0F;
        entries[6] = 0.0F;
        entries[7] = 0.0F;
        entries[8] = 0.0F;
        entries[9] = 0.0F;
        entries[10] = 1.0F;
        entries[11] = 0.0F;
        entries[12] = 0.0F;
        entries[13] = 0.0F;
        entries[14] = 0.0F;
        entries[15] = 1.0F;
    }

    // sets the rotation part from euler angles via an intermediate quaternion
    public void method8019(float x, float y, float z) {
        // Half angles are used because each rotation becomes a quaternion built from the sine and
        // cosine of half its angle.
        double x2 = x / 2.0;
        double sx = Math.sin(x2);
        double cx = Math.cos(x2);
        double y2 = y / 2.0;
        double sy = Math.sin(y2);
        double cy = Math.cos(y2);
        double z2 = z / 2.0;
        double sz = Math.sin(z2);
        double cz = Math.cos(z2);
        // The product of three unit quaternions is itself a unit quaternion, so no normalization
        // step is needed. With x = y = z = 0, the result is qw = 1 with the other parts 0.
        float qx = (float) (sx * cy * sz + cx * sy * cz);
        float qy = (float) (sx * cy * cz - cx * sy * sz);
        float qz = (float) (cx * cy * sz - sx * sy * cz);
        float qw = (float) (cx * cy * cz + sx * sy * sz);
        // These squares and pairwise products feed the standard quaternion-to-matrix formulas;
        // each off-diagonal entry adds the same product twice, which is a doubling.
        float sqw = qw * qw;
        float sqx = qx * qx;
        float sqy = qy * qy;
        float sqz = qz * qz;
        float su = qw * qx;
        float sv = qw * qy;
        float sw = qw * qz;
        float usv = qx * qy;
        float usw = qx * qz;
        float vsw = qy * qz;
        // Only the 3x3 rotation block is written. Entries 3, 7 and 11 and the translation row 12
        // to 15 keep their old values, so any translation already present survives.
        entries[0] = sqx + sqw - sqz - sqy;
        entries[1] = usv + sw + usv + sw;
        entries[2] = usw - sv - sv + usw;
        entries[4] = usv - sw - sw + usv;
        entries[5] = sqy + sqw - sqx - sqz;
        entries[6] = vsw + su + vsw + su;
        entries[8] = usw + sv + usw + sv;
        entries[9] = vsw - su - su + vsw;
        entries[10] = sqz + sqw - sqy - sqx;
    }

    /**
     * Reads three angles back from the rotation block and returns a new three-float array. ret[0]
     * is -asin(entries[6]); if rounding pushes entries[6] past ±1, asin returns NaN.
     */
    public float[] method8060() {
        float[] ret = {(float) -Math.asin(entries[6]), 0.0F, 0.0F};
        double cx = Math.cos(ret[0]);
        // When cos(ret[0]) is at or below 0.005, ret[0] is close to ±90 degrees. The other two
        // angles can then no longer be separated, so the else branch puts the whole remaining turn
        // into ret[1] and sets ret[2] to 0.
        if (Math.abs(cx) > 0.005) {
            double top_x = entries[2];
            double bottom_x = entries[10];
            double top_z = entries[4];
            double bottom_z = entries[5];
            ret[1] = (float) Math.atan2(top_x, bottom_x);
            ret[2] = (float) Math.atan2(top_z, bottom_z);
        } else {
            // In the degenerate case, entries 1 and 0 are used instead, because the pairs read
            // above are then too close to zero to give a stable atan2.
            double top_z = entries[1];
            double bottom_z = entries[0];
            ret[1] = (float) Math.atan2(top_z, bottom_z);
            ret[2] = 0.0F;
        }
        return ret;
    }

    /**
     * Plain copy of all sixteen entries in storage order. The output needs at least sixteen floats
     * and is returned for chaining.
     */
    public float[] method2173(float[] output) {
        System.arraycopy(entries, 0, output, 0, 16);
        return output;
    }
}
