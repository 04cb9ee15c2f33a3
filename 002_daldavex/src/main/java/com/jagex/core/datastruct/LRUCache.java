package com.jagex.core.datastruct;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps at most capacity values by key, dropping the least recently used. cleanCache turns the
 * least recently used values into soft references, which the collector may clear; a value that is
 * read again is held firmly once more.
 */
public class LRUCache {
	private final int capacity;
	/**
	 * Access order: each get or put moves the key to the end, so iteration starts with the least
	 * recently used.
	 */
	private final LinkedHashMap<Long, Object> entries = new LinkedHashMap<Long, Object>(16, 0.75F, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<Long, Object> eldest) {
			// Checked after each insert; a capacity of 0 or less keeps nothing.
			return size() > capacity;
		}
	};

	public LRUCache(int capacity) {
		this.capacity = capacity;
	}

	public Object get(long key) {
		Object value = entries.get(key);
		if (value instanceof SoftReference) {
			value = ((SoftReference<?>) value).get();
			if (value == null) {
				entries.remove(key);
			} else {
				// Putting it back as a plain value holds it firmly again.
				entries.put(key, value);
			}
		}
		return value;
	}

	public void put(Object value, long key) {
		entries.put(key, value);
	}

	public void removeCacheSoftRefrence() {
		entries.values().removeIf(value -> value instanceof SoftReference);
	}

	public void resetCache() {
		entries.clear();
	}

	public void cleanCache(int count) {
		Iterator<Map.Entry<Long, Object>> iterator = entries.entrySet().iterator();
		// Every entry visited counts, soft or not, so this covers the count oldest entries.
		for (; count > 0 && iterator.hasNext(); count--) {
			Map.Entry<Long, Object> entry = iterator.next();
			if (!(entry.getValue() instanceof SoftReference)) {
				// setValue on an entry does not change the access order.
				entry.setValue(new SoftReference<>(entry.getValue()));
			}
		}
	}
}
