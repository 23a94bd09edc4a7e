/*
 * Unchecked exception carrying only a message, so throws clauses that name it are optional.
 */
package com.dorroro.exception3;

public class ApiException extends RuntimeException{
	public ApiException(String message) {
		super(message);
	}
}
