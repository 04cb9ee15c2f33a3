package com.daldavex;

import com.daldavex.math.Trig;

/**
 * Sine and cosine of every angle of a turn of 16384 units.
 */
public class Class215 {
	// sine table
	public static float[] aFloatArray2449 = new float[16384];
	// cosine table
	public static float[] aFloatArray2450 = new float[16384];

	static {
		// Angle 4096 is a quarter turn: sine 1 and cosine 0, within float rounding.
		for (int angle = 0; angle < 16384; angle++) {
			aFloatArray2449[angle] = (float) Math.sin(Trig.toRadians(angle));
			aFloatArray2450[angle] = (float) Math.cos(Trig.toRadians(angle));
		}
	}
}
