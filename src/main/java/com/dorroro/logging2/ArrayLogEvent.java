/*
 * Event carrying string arguments that serves DatabaseAppender through getArgs and the text
 * appenders through a comma-joined message.
 */
package com.dorroro.logging2;

import com.dorroro.util5.StringUtils2;

public class ArrayLogEvent extends AbstractLogEvent implements ArgsEvent,MessageEvent {

public ArrayLogEvent(String... args){
	this.args = args;
}

private String[] args;
private String message;
@Override
public String getMessage() {
	// The message is built once and cached; null args give an empty message, and {"a","b"} gives
	// "a,b".
	if(message == null){
		message = args == null ? "" : StringUtils2.join(args, ",");
	}
	return message;
}

@Override
public String[] getArgs() {
	return this.args;
}

}
