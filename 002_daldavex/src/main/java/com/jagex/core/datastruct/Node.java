package com.jagex.core.datastruct;

/**
 * An entry of a HashTable, keyed by hash.
 */
public class Node {
	public long hash;
	/**
	 * HashTable.put overwrites this link, so a node can sit in only one table at a time.
	 */
	public Node next;
}
