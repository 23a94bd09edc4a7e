/*
 * Immutable LogRecord whose message is its params joined with commas by StringUtils2.join, built
 * once in the constructor.
 */
package com.branono.logging;

import com.dorroro.util5.StringUtils2;

public class TaggedMessage implements LogRecord {

	private String tag;
	private String message;

	public TaggedMessage(String tag, String...params) {
		super();
		this.tag = tag;
		this.message = StringUtils2.join(params,",");
	}

	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public String getTag() {
		return tag;
	}

}
