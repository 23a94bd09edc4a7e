/*
 * Receives each name and value that PairParser.parseInto splits out, in source order.
 */
package com.dorroro.util5;

/**
 * 键值对处理
 */

public interface PairHandler {
	void handle(String name, String value);
}
