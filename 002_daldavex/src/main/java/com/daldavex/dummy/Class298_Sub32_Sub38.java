package com.daldavex.dummy;

public class Class298_Sub32_Sub38 {

	// value * numerator / denominator, computed in long
	public static int method3387(int value, int numerator, int denominator, int i) {
		// The long product cannot overflow: 100000 * 50000 / 1000 gives 5000000. Denominator 0
		// throws ArithmeticException.
		return (int) ((long) value * numerator / denominator);
	}
}
