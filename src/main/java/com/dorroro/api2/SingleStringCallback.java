package com.dorroro.api2;

/**
 * Receives one string value; ResponseRegistry takes one as its handler.
 */
public interface SingleStringCallback {
	void onString(String value);
}
