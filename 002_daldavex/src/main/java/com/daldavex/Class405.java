package com.daldavex;

/**
 * The model slots; one flag for each slot that is switched off.
 */
public class Class405 {
	/**
	 * Null until set; indexed by slot, true meaning the slot is off.
	 */
	public boolean[] disabledSlots;
}
