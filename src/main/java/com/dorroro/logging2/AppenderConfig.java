/*
 * Named holder that pairs one appender instance with its string parameters. LogConfigurator builds
 * it from a writer entry and passes it back to that appender's configure method.
 */
package com.dorroro.logging2;

import java.util.HashMap;
import java.util.Map;

public class AppenderConfig{
	private String name;
	private LogAppender appender;
	private Map params = new HashMap();


public LogAppender getAppender(){
	return this.appender;
}

public AppenderConfig setAppender(LogAppender appender){
	this.appender = appender;
	return this;
}

public AppenderConfig putParam(String key,String value){
	this.params.put(key,value);
	return this;
}

/**
 * Returns null when the key was never put.
 */
public String getParam(String key){
	return (String) this.params.get(key);
}

public AppenderConfig setName(String name) {
	this.name = name;
	return this;
}

public String getName() {
	return name;
}
}
