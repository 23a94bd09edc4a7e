package com.dorroro.util5;

/**
 * The request methods HttpClient2 sends.
 */
public enum HttpMethod {
	GET, POST
}
