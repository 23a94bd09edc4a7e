package com.dorroro.comm;

/**
 * A custom HTTP parameter: one key and its value.
 */
public class HttpParam {
	private final String key;
	private final String value;

	public HttpParam(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() { return key; }
	public String getValue() { return value; }
}
