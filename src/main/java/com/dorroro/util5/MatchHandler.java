/*
 * Callback that appends a replacement for each regex match to the builder.
 */
package com.dorroro.util5;

/**
 * 匹配处理器
 */

public interface MatchHandler {
	
	void handle(String str, StringBuilder sb);
}
