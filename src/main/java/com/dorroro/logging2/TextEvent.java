/*
 * Event that can render itself as a single message string for the text appenders.
 */
package com.dorroro.logging2;

public interface TextEvent extends LogEvent{
public String getMessage();
}
