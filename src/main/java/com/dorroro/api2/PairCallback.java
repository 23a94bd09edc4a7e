package com.dorroro.api2;

/**
 * Receives two string values; ResponseRegistry registers one per string key.
 */
public interface PairCallback {
	void onFirst(String value);
	void onSecond(String value);
}
