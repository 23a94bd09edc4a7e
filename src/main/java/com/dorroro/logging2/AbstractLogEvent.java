/*
 * Base for log events, holding the time, level and tag fields that Logger2.record fills in before
 * an event is queued; subclasses add the payload.
 */
package com.dorroro.logging2;

public abstract class AbstractLogEvent implements LogEvent {

@Override
public  int getLevel(){
	return level;
}

@Override
public  String getTag(){
	return tag;
}

protected long time;
protected  int  level;
protected String tag;


@Override
public long getTime() {
	return this.time;
}

@Override
public void setLevel(int level) {
	this.level = level;
}

@Override
public void setTime(long time) {
	this.time = time;
	
}

@Override
public void setTag(String tag) {
	this.tag = tag;
}

}
