/*
 * Adapts escapeHtml to the ParamConverter interface, escaping the value and ignoring the parameter
 * name.
 */
package com.dorroro.util5;

public class HtmlEscaper implements ParamConverter {
	@Override
	public String convert(String name, String value) {
		return HtmlUtil.escapeHtml(value);
	}
}
