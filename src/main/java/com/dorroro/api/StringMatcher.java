package com.dorroro.api;

/**
 * Declares boolean string tests. Prefix, suffix, token, blank and numeric checks take one value;
 * strict, loose and containment checks take a pair. None of them declares an exception.
 */
public interface StringMatcher {
	boolean matchesPrefix(String value);
	boolean matchesPair(String first, String second);
	boolean matchesSuffix(String value);
	boolean matchesPairLoose(String first, String second);
	boolean containsToken(String value);
	boolean containsPair(String first, String second);
	boolean isBlank(String value);
	boolean isNumeric(String value);
}
