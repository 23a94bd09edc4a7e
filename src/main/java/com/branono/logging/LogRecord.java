/*
 * Contract for a queued log entry: a message and the tag that picks its file.
 */
package com.branono.logging;

public interface LogRecord {

	String getMessage();

	String getTag();

}
