package com.dorroro.api2;

public interface ResultCallback {
	void onResult(int code, byte[] data, String message);
}
