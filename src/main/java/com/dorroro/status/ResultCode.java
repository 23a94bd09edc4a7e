package com.dorroro.status;

/**
 * Result byte of a device reply frame (0 success, 1 failure; message.ResponseFrameTypeAdapter).
 */
public enum ResultCode {
	SUCCESS,
	FAILED
}
