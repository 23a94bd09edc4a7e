package com.dorroro.emv8;

/**
 * All error codes are negative: timeout, cancel and general failure.
 */
public final class ErrorCode {

	public static final int ERR_TIMEOUT = -1;
	
	public static final int ERR_CANCEL  = -2;
	
	public static final int ERR_FAIL    = -3;
}
