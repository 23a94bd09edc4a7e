/*
 * Text event that wraps any object plus an optional throwable and renders them on demand as one
 * log line with the time, a level letter, its own tag and the object's text.
 */
package com.dorroro.logging2;

import com.dorroro.util5.ArrayFormatter;
import com.dorroro.util5.HexUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ObjectEvent extends AbstractLogEvent implements MessageEvent {

private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
/**
 * Own tag printed in the line, separate from the routing tag; Logger2 passes null here, so nothing
 * is printed.
 */
private String tag2;
public ObjectEvent(){
}

public ObjectEvent(String tag ,Object message,Throwable throwable){
	this.tag2 = tag;
	this.message = message;
	this.throwable = throwable;
}

private Object message;
private Throwable throwable;

public ObjectEvent setMessage(Object message){
	this.message = message;
	return this;
}

public ObjectEvent setThrowable(Throwable throwable){
	this.throwable = throwable;
	return this;
}

public ObjectEvent setTag2(String tag){
	this.tag2 = tag;
	return this;
}

@Override
public String getMessage() {
	// A byte array is replaced in the field by its length in parentheses and HexUtil's hex range 0
	// to 32, so later calls format that string instead.
	if(message instanceof byte[]){
		message = "(" + ((byte[])message).length + ")\r\n" 
			+ HexUtil.toHexRange((byte[])message,0,32);
	}
	String text = null;
	try {
		text = ArrayFormatter.format(this.message);
	} catch (Exception e) {
		text = String.valueOf(this.message);
	}
	// Unknown levels print N. The bracket holds the millisecond time from its tenth digit on, so
	// 1234567890123 gives 0123.
	return dateFormat.format(new Date(getTime()))
		+ " " + (level == Logger2.INFO ? "I"
				: (level == Logger2.DEBUG ? "D"
						: (level == Logger2.WARN ? "W"
								:(level == Logger2.ERROR ? "E" 
										:(level == Logger2.FATAL ? "F" : "N"))))) 
			+ " [" + (String.valueOf(getTime())).substring(9) + "] " + (this.tag2 == null ? "" : this.tag2)
			+ "\t" + text + (this.throwable == null ? "" : "\r\n" + ArrayFormatter.stackTrace(throwable));
}



}
