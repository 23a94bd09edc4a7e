package com.dorroro.api2;

/**
 * Callback receiving a string value paired with an integer index.
 */
public interface IndexedStringCallback {
	void onIndexed(int index, String value);
}
