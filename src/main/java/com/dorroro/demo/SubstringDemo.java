/*
 * Prints "abcd" minus its last character, which is "abc", then StringUtils2.sample().
 */
package com.dorroro.demo;

import com.dorroro.util5.StringUtils2;

public class SubstringDemo {

	public static void main(String[] args) throws Exception {
		String s = "abcd";
		// An empty s would throw here, since the end index would be -1.
		System.out.println(s.substring(0, s.length()-1));
		System.out.println(StringUtils2.sample());
	}
}
