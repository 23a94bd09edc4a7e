/*
 * Supplies one value on demand and accepts scoped settings through set.
 */
package com.dorroro.variable;

public interface ValueProvider {
	Object get();
	void set(ScopedValue... value);
}
