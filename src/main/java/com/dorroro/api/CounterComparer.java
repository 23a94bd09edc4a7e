package com.dorroro.api;

/**
 * Declares an int count query and a comparison of two strings that yields an int.
 */
public interface CounterComparer {
	int getCount() throws Exception;
	int compareValues(String s1, String s2) throws Exception;
}
