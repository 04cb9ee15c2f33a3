package com.daldavex.game.script;

/**
 * A client script's stacks: ints, and objects (strings).
 */
public class ClientScriptContext {
	/**
	 * Both stacks hold 1000 entries; an index past 999 throws ArrayIndexOutOfBoundsException.
	 */
	public int[] intStack = new int[1000];
	public int intStackPtr;
	public Object[] anObjectArray5240 = new Object[1000];
	// object stack pointer
	public int anInt5241;
}
