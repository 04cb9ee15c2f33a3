package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache of objects by long key that keeps at most size of them, dropping the least recently used.
 */
final class MemCache
{
	MemCache(boolean check, final int size)
	{
		// Access order makes get count as a use. After each put, removeEldestEntry drops the least
		// recently used entry once there are more than size.
		entries = new LinkedHashMap<Long, Object>(16, 0.75f, true) {
			private static final long serialVersionUID = 1L;

			@Override
			protected boolean removeEldestEntry(Map.Entry<Long, Object> eldest)
			{
				return size() > size;
			}
		};
	}

	Object get(long key)
	{
		return entries.get(key);
	}

	void put(Object value, long key, byte check)
	{
		entries.put(key, value);
	}

	private final Map<Long, Object> entries;
}
