/*
 * Event whose payload is an array of strings, which DatabaseAppender reads column by column.
 */
package com.dorroro.logging2;

public interface ArgsEvent extends LogEvent{

String[] getArgs();

}
