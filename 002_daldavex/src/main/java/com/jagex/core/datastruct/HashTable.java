/*
 * Maps long keys to nodes through chained buckets: put links a node at the head of its key's
 * chain, get walks that chain, and the iterator visits buckets in index order.
 */
package com.jagex.core.datastruct;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Nodes chained in buckets chosen by their key. Iteration goes bucket by bucket.
 */
public class HashTable implements Iterable<Node> {
	private final Node[] buckets;
	private int count;

	public HashTable(int size) {
		buckets = new Node[size];
	}

	private int bucket(long key) {
		// floorMod keeps negative keys in range, so key -1 with 8 buckets goes to bucket 7.
		return Math.floorMod(key, buckets.length);
	}

	public Node get(long key) {
		for (Node node = buckets[bucket(key)]; node != null; node = node.next) {
			if (node.hash == key) {
				return node;
			}
		}
		return null;
	}

	/**
	 * An existing key is not replaced: both nodes stay, and get returns the newer one.
	 */
	public void put(Node node, long key) {
		node.hash = key;
		node.next = buckets[bucket(key)];
		buckets[bucket(key)] = node;
		count++;
	}

	public int size() {
		return count;
	}

	@Override
	public Iterator<Node> iterator() {
		return new Iterator<Node>() {
			private int slot;
			private Node nextNode = advance(null);

			private Node advance(Node node) {
				if (node != null && node.next != null) {
					return node.next;
				}
				while (slot < buckets.length) {
					// slot has already moved past the bucket just found, hence slot - 1.
					if (buckets[slot++] != null) {
						return buckets[slot - 1];
					}
				}
				return null;
			}

			@Override
			public boolean hasNext() {
				return nextNode != null;
			}

			@Override
			public Node next() {
				if (nextNode == null) {
					throw new NoSuchElementException();
				}
				Node node = nextNode;
				nextNode = advance(node);
				return node;
			}
		};
	}
}
