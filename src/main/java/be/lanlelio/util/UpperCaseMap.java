package be.lanlelio.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A map with String keys that match whatever their case: each key is stored and looked up in
 * upper case.
 */
public class UpperCaseMap<V> {

	private final Map<String, V> map;

	public UpperCaseMap() {
		map = new HashMap<String, V>();
	}

	public UpperCaseMap(int initialCapacity) {
		map = new HashMap<String, V>(initialCapacity);
	}

	public V put(String key, V value) {
		return map.put(key.toUpperCase(Locale.ROOT), value);
	}

	public V get(String key) {
		return map.get(key.toUpperCase(Locale.ROOT));
	}
}
