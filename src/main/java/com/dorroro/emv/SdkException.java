/*
 * Unchecked exception with the four usual RuntimeException constructors; SignUtil wraps every
 * signing failure in it.
 */
package com.dorroro.emv;

public class SdkException extends RuntimeException {

	public SdkException() {
		super();
	}

	public SdkException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public SdkException(String detailMessage) {
		super(detailMessage);
	}

	public SdkException(Throwable throwable) {
		super(throwable);
	}
}
