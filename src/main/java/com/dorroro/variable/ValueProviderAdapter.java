/*
 * Variable adapter named RU that forwards get and set to the ValueProvider registered under the
 * same key in a static map; an unknown key gives null from get and is ignored by set.
 */
package com.dorroro.variable;

import java.util.HashMap;
import java.util.Map;

public class ValueProviderAdapter implements VariableAdapter {
	private static Map providers = new HashMap();
	public static void register(String key, ValueProvider provider) {
		providers.put(key, provider);
	}
	
	@Override
	public Object get(String name) {
		ValueProvider p = (ValueProvider)providers.get(name);
		return p == null ? null : p.get();
	}

	@Override
	public void set(String name, ScopedValue... value) {
		ValueProvider p = (ValueProvider)providers.get(name);
		if(p != null) {
			p.set(value);
		}
	}
	
	@Override
	public String getName() {
		return "RU";
	}

	@Override
	public boolean supportsPath() {
		return false;
	}

}
