package com.daldavex.math;

/**
 * Angles in the client's units: 16384 to a full turn.
 */
public class Trig {

	public static float toRadians(int angle) {
		// 8192 is half a turn: angle 8192 gives PI, 16384 gives 2 PI.
		return (float) (angle * Math.PI / 8192.0);
	}
}
