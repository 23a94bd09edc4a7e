package com.dorroro.api2;

/**
 * Callback interface that delivers a single int value per onValue call.
 */
public interface IntCallback {
	void onValue(int value);
}
