package com.dorroro.common;

/**
 * A device answer that the module cannot process, such as an unknown notification during PIN entry.
 */
public class ProcessException extends RuntimeException {

	public ProcessException(String message) {
		super(message);
	}
}
