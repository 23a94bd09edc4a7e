/*
 * Named variable source; when supportsPath is false, VariableManager resolves dotted paths itself.
 */
package com.dorroro.variable;

public interface VariableAdapter {
	Object get(String key);
	void set(String key, ScopedValue... value);
	String getName();
	boolean supportsPath();
}
