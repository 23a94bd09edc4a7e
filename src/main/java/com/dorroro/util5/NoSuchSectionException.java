/*
 * Unchecked exception Ini throws when an operation names a section it doesn't hold.
 */
package com.dorroro.util5;

public class NoSuchSectionException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public NoSuchSectionException() {
	}

	public NoSuchSectionException(String s) {
		super(s);
	}
}
