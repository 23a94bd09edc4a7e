/*
 * Static logging shortcuts that pass each message, with or without a throwable, to one
 * commons-logging Log.
 */
package com.dorroro.web2;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LogUtil {
	/**
	 * Named after LogUtil, so every entry logged through these methods carries this class's
	 * category rather than the caller's.
	 */
	private static final Log log = LogFactory.getLog(LogUtil.class);

	public static void trace(Object message) {
		log.trace(message);
	}
	public static void trace(Object message, Throwable t) {
		log.trace(message, t);
	}
	public static void debug(Object message) {
		log.debug(message);
	}
	public static void debug(Object message, Throwable t) {
		log.debug(message, t);
	}
	public static void info(Object message) {
		log.info(message);
	}
	public static void info(Object message, Throwable t) {
		log.info(message, t);
	}
	public static void warn(Object message) {
		log.warn(message);
	}
	public static void warn(Object message, Throwable t) {
		log.warn(message, t);
	}
	public static void error(Object message) {
		log.error(message);
	}
	public static void error(Object message, Throwable t) {
		log.error(message, t);
	}
	public static void fatal(Object message) {
		log.fatal(message);
	}
	public static void fatal(Object message, Throwable t) {
		log.fatal(message, t);
	}
}
