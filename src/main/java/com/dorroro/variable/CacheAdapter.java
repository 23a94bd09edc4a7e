/*
 * Variable adapter named CACHE that reads from one static map shared by every instance; values
 * enter only through the static put and remove, since set does nothing.
 */
package com.dorroro.variable;

import java.util.HashMap;
import java.util.Map;

public class CacheAdapter implements VariableAdapter {
	private static final Map cacheMap = new HashMap();
	public static void put(String key, Object value) {
		cacheMap.put(key, value);
	}
	public static void remove(String key) {
		cacheMap.remove(key);
	}
	@Override
	public Object get(String name) {
		return cacheMap.get(name);
	}

	@Override
	public void set(String name, ScopedValue... value) {
		// do nothing
	}

	@Override
	public String getName() {
		return "CACHE";
	}

	@Override
	public boolean supportsPath() {
		return false;
	}
}
