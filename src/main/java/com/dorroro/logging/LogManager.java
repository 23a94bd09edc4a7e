/*
 * Hands out a new DelegatingLogger on each getLogger call and stores the global factory, which
 * those loggers read under the shared lock.
 */
package com.dorroro.logging;

/**
 * 
 * 日志记录管理器
 */
public class LogManager {
	static Object lock = new Object();
	static LoggerFactory factory;
	
	public static final Logger2 getLogger(Class clazz) {
		return getLogger(clazz.getName());
	}
	
	public static final Logger2 getLogger(String tag) {
		return new DelegatingLogger(tag);
	}
	
	public static void discard(String tag) {
		
	}
	
	/**
	 * Loggers pick up the new factory lazily on their next call; passing null leaves their current
	 * delegates in place.
	 */
	public static void setLoggerFactory(LoggerFactory logFactory) {
		synchronized(lock) {
			factory = logFactory;
		}
	}
}
