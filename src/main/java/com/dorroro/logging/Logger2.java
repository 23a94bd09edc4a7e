/*
 * Logging contract with error, info, warn and debug, each with and without a Throwable, plus
 * isLoggable; it also extends Logger.
 */
package com.dorroro.logging;

/**
 * 
 * 日志记录接口
 */
public interface Logger2 extends Logger {
	/** 错误记录 */
	void error(String message);
	void error(String message, Throwable thr);
	
	/** 信息记录 */
	void info(String message);
	void info(String message, Throwable thr);
	
	/** 警告记录 */
	void warn(String message);
	void warn(String message, Throwable thr);
	
	/** 调试信息 */
	void debug(String message);
	void debug(String message, Throwable thr);
	
	/**
	 * AndroidLogger returns false, and DelegatingLogger asks its delegate.
	 */
	boolean isLoggable();
}
