package com.dorroro.util5;

import org.apache.http.Header;

/**
 * The body, media type, charset and headers of a response that HttpClient2 read.
 */
public class HttpResponse2 {

	private final byte[] body;
	private final String mediaType;
	private final String charset;
	private final Header[] headers;

	public HttpResponse2(byte[] body, String mediaType, String charset, Header[] headers) {
		this.body = body;
		this.mediaType = mediaType;
		this.charset = charset;
		this.headers = headers;
	}
}
