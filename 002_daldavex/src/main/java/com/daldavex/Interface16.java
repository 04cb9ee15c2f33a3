package com.daldavex;

/**
 * A key press queued by the client: its key code, its character and its modifier bits (4 is
 * control).
 */
public interface Interface16 {

	/**
	 * QueuedKeyEvent ignores the byte argument of all three methods.
	 */
	int method218(byte b);

	char method217(byte b);

	int method220(byte b);
}
