package com.daldavex;

import com.jagex.core.datastruct.HashTable;
import com.jagex.core.datastruct.Node;

public class Class316 {

	/**
	 * Adds an animation id to the table once; -1 (no animation) is left out.
	 */
	public static void method3844(int animationId, HashTable table) {
		// put always adds a node, so this lookup is what keeps each id at most once.
		if (animationId != -1 && table.get(animationId) == null) {
			table.put(new Node(), animationId);
		}
	}
}
