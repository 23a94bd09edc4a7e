/*
 * PrintWriter wrapper that runs text written through write(String, int, int) through
 * StringUtils2.escape before passing it on.
 */
package com.dorroro.web4;

import com.dorroro.util5.StringUtils2;

import java.io.PrintWriter;

public class EscapingPrintWriter extends PrintWriter {
	public EscapingPrintWriter(PrintWriter out) {
		super(out);
	}

	/**
	 * PrintWriter.write(String) calls the three-argument overload, so whole strings are escaped as
	 * well.
	 */
	@Override
	public void write(String str) {
		super.write(str);
	}

	@Override
	public void write(String buf, int off, int len) {
		String escaped = StringUtils2.escape(buf.substring(off, off + len));
		// The escaped text's own length is used because escaping may change the length.
		super.write(escaped, 0, escaped.length());
	}
}
