package com.dorroro.api2;

/**
 * Delivers an int code with a message; CallbackRegistry registers these callbacks.
 */
public interface IntStringCallback {
	void onResult(int code, String message);
}
