/*
 * Checked exception with the fixed code -108, declared by the BlockingOperation waits; its
 * localized message starts with (-108).
 */
package com.dorroro.device9;

public class InvalidArgumentException extends CodedException{

	private static final long serialVersionUID = 2865916512858536738L;

	public InvalidArgumentException(String message) {
		super(-108, message);
	}

	public InvalidArgumentException(String message, Throwable throwable){
		super(-108, message, throwable);
	}
}
