/*
 * Hook that rewrites each request parameter value, given its name.
 */
package com.dorroro.util5;

public interface ParamConverter {
	String convert(String name, String value);
}
