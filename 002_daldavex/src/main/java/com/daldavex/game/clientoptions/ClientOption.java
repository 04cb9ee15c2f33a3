package com.daldavex.game.clientoptions;

/**
 * One client option: its value and the highest value it takes.
 */
public class ClientOption {
	public int value;
	public int maxValue;

	public ClientOption(int value, int maxValue) {
		this.value = value;
		this.maxValue = maxValue;
	}

	// 1 when value lies in 0..maxValue, else 0
	public int canSetValue(int value, int i) {
		// Only checks; value is not stored. The range is inclusive: maxValue 2 allows 0, 1 and 2.
		return value >= 0 && value <= maxValue ? 1 : 0;
	}
}
