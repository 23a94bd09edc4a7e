/*
 * Appender that prints each text event's message to standard output; it takes no configuration.
 */
package com.dorroro.logging2;

public class ConsoleAppender implements LogAppender {

@Override
public void configure(AppenderConfig config) {
	
}

public boolean print(MessageEvent event){
	System.out.println(event.getMessage());
	return true;
}

@Override
public boolean accepts(LogEvent event) {
	return event instanceof MessageEvent;
}

@Override
public boolean append2(LogEvent event) {
	// The cast relies on accepts having passed first, which LoggerThread checks.
	return print((MessageEvent) event);
}

}
