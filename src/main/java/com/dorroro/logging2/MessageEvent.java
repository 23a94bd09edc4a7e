/*
 * Marker for the text events that ConsoleAppender and FileAppender accept.
 */
package com.dorroro.logging2;

public interface MessageEvent extends TextEvent{

}
