/*
 * Checked exception for report failures, with an optional underlying cause.
 */
package com.dorroro.reportgen;

public class ReportException extends Exception {
	public ReportException(String message) {
		super(message);
	}

	public ReportException(String message, Throwable cause) {
		super(message, cause);
	}
}
