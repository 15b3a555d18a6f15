/*
 * Creates a mutable HashMap holding the one given key and value.
 */
package maps;

import java.util.HashMap;

public final class MapUtils {

	public static <K, V> HashMap<K, V> hashMapOf(K key, V value) {
		HashMap<K, V> map = new HashMap<>();
		map.put(key, value);
		return map;
	}
}
