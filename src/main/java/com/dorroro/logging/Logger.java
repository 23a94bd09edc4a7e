package com.dorroro.logging;

/**
 * The logger type some callers name; every Logger2 is one.
 */
public interface Logger {
	void error(String message);

	void error(String message, Throwable thr);

	void info(String message);

	void info(String message, Throwable thr);

	void warn(String message);

	void warn(String message, Throwable thr);

	void debug(String message);

	void debug(String message, Throwable thr);

	boolean isLoggable();
}
