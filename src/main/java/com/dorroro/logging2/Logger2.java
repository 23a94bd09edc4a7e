/*
 * Static front end of logging. The level methods stamp each event with its caller's tag, the level
 * and the current time, then add it to a shared queue that LoggerThread drains and routes through
 * LogConfigurator's rules. Class loading reads log.json beside this class, falls back to defaults
 * on failure and starts the consumer thread. Callers can replace their class's tag with tag and
 * adjust rules through addRule and removeRule.
 */
package com.dorroro.logging2;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.io.IOUtils;

public class Logger2 {

/**
 * Level order used by the threshold check. INFO is 99, so INFO events pass any rule level, while a
 * WARN rule drops DEBUG events and passes ERROR ones.
 */
public static final int DEBUG =0;
public static final int WARN = 1;
public static final int ERROR = 2;
public static final int FATAL = 3;
public static final int INFO = 99;

private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
/**
 * Shared with LoggerThread; Vector's methods are synchronized, so callers can add while that
 * thread removes from the front.
 */
static Vector queue = new Vector(1000);
private static Map tags = Collections.synchronizedMap(new HashMap());

static {
	try {
		// The resource name resolves relative to this class's package; a missing resource ends up
		// in the catch below.
		InputStream ins = Logger2.class.getResourceAsStream("log.json"); 
		String json = IOUtils.toString(ins,"UTF-8");
		ins.close();
		LogConfigurator.loadJson(json);
	} catch (Exception e) {
		LogConfigurator.reset();
		w("无法加载 log.json 配置，使用默认配置");
	}
	new LoggerThread().start();
}

public static LogEvent i(LogEvent event) {
	return record(event,INFO);
}

private static LogEvent record(LogEvent event,int level){
	String className = callerClassName();
	// Uses the prefix registered for the caller class if there is one, otherwise its full name. A
	// null caller name makes findRule return null, so the event is not written.
	event.setTag((String) (tags.containsKey(className) ? tags.get(className) : className));
	event.setLevel(level);
	event.setTime(System.currentTimeMillis());
	queue.add(event);
	return event;
}

public static LogEvent i(Object message){
	return i(message,null);
}

public static LogEvent i(Object message,Throwable throwable){
	return i(new ObjectEvent(null,message,throwable));
}

public static void tag(String prefix){
	tags.put(callerClassName(),prefix);
}

public static LogEvent d(LogEvent event) {
	return record(event,DEBUG);
}

public static LogEvent d(Object message){
	return d(message,null);
}

public static LogEvent d(Object message,Throwable throwable){
	return d(new ObjectEvent(null,message,throwable));
}

public static void addRule(LogRule rule){
	LogConfigurator.addRule(rule);
}

// the entry points of this class are the one-letter level methods, tag() and the long names
// error, warn, info and setTag
// (a constant, so that the static block above can already log through it)
private static final String LONG_NAMES = " error warn info setTag ";

private static String callerClassName(){
	StackTraceElement elements[] = Thread.currentThread().getStackTrace();
	// Stack entries run from innermost to outermost, so scanning from the end finds the outermost
	// entry method, and i+1 is its caller. For example, Foo calls info, which reaches record
	// through i; info is hit first and Foo is returned.
	for(int i=elements.length-1;i>0;i--){
		StackTraceElement e = elements[i];
		String className = e.getClassName();
		String methodName = e.getMethodName();
		if(className.equals(Logger2.class.getName()) 
				&& (methodName.length() == 1 || "tag".equals(methodName) || LONG_NAMES.contains(" " + methodName + " "))){
			return elements[i+1].getClassName();
		}
	}
	return null;
}

public static void removeRule(LogRule rule){
	LogConfigurator.removeRule(rule);
}

public static LogEvent w(LogEvent event) {
	return record(event,WARN);
}

public static LogEvent w(Object message){
	return w(message,null);
}

public static LogEvent w(Object message,Throwable throwable){
	return w(new ObjectEvent(null,message,throwable));
}

public static LogEvent e(LogEvent event) {
	return record(event,ERROR);
}

public static LogEvent e(Object message){
	return e(message,null);
}

public static LogEvent e(Object message,Throwable throwable){
	return e(new ObjectEvent(null,message,throwable));
}

public static LogEvent f(LogEvent event) {
	return record(event,FATAL);
}

public static LogEvent f(Object message){
	return f(message,null);
}

public static LogEvent f(Object message,Throwable throwable){
	return f(new ObjectEvent(null,message,throwable));
}

public static LogEvent error(Object message,Throwable throwable){
	return e(message,throwable);
}

public static LogEvent warn(Object message){
	return w(message);
}

public static LogEvent info(Object message){
	return i(message);
}

public static void setTag(String prefix){
	tag(prefix);
}

}
