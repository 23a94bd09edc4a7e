/*
 * Builds the real logger for a tag; DelegatingLogger falls back to Android logging when this
 * returns null.
 */
package com.dorroro.logging;

/**
 * 日志工厂
 */
public interface LoggerFactory {
	Logger2 createLogger(String tag);
}
