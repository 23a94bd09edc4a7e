/*
 * Appender contract: configure receives the appender's parameters, and append2 is called only
 * after accepts returns true for the event.
 */
package com.dorroro.logging2;

public interface LogAppender {

	public void configure(AppenderConfig config);

	public boolean accepts(LogEvent event);

	boolean append2(LogEvent event);


}
