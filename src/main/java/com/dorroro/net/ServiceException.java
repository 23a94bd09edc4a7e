/*
 * Checked exception for service errors, with constructors that mirror each of Exception's.
 */
package com.dorroro.net;

public class ServiceException extends Exception {

	public ServiceException() {
		super();
	}

	public ServiceException(String message) {
		super(message);
	}

	public ServiceException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * The two flags pass to Exception and can turn off suppression or stack-trace capture.
	 */
	protected ServiceException(String message, Throwable cause, boolean enableSuppression,
			boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public ServiceException(Throwable cause) {
		super(cause);
	}
}
