/*
 * Exception whose detail message carries crash report text, which the crash handler passes to the
 * logger.
 */
package com.dorroro.support;

import com.dorroro.exception4.LoggedException;

public class CrashReportException extends LoggedException {

	private static final long serialVersionUID3 = 758047160738678183L;

	public CrashReportException() {
		
	}

	public CrashReportException(String detailMessage) {
		super(detailMessage);
	}
}
