/*
 * Routing rule matched against event tags, made of a regex pattern, a sort priority, a minimum
 * level and the writers that receive matching events.
 */
package com.dorroro.logging2;

public class LogRule{
private String pattern;
private int priority;
/**
 * Minimum level; LoggerThread delivers an event only when this value is at most the event's level.
 */
private int level;
private AppenderConfig[] writers;

public LogRule setPriority(int priority){
	this.priority = priority;
	return this;
}

public LogRule setPattern(String pattern){
	this.pattern = pattern;
	return this;
}

public LogRule setWriters(AppenderConfig... writers){
	this.writers = writers;
	return this;
}

public AppenderConfig[] getWriters(){
	return this.writers;
}

public LogRule setLevel(int level){
	this.level = level;
	return this;
}

/**
 * Maps a case-insensitive name to a Logger2 constant. FETAL is read as FATAL, and null or unknown
 * names give DEBUG, the lowest threshold.
 */
public LogRule setLevelName(String level){
	if("INFO".equalsIgnoreCase(level)){
		level = Logger2.INFO + "";
	}else if("DEBUG".equalsIgnoreCase(level)){
		level = Logger2.DEBUG + "";
	}else if("WARN".equalsIgnoreCase(level)){
		level = Logger2.WARN + "";
	}else if("ERROR".equalsIgnoreCase(level)){
		level = Logger2.ERROR + "";
	}else if("FATAL".equalsIgnoreCase(level) || "FETAL".equalsIgnoreCase(level)){
		level = Logger2.FATAL + "";
	}else{
		level = Logger2.DEBUG + "";
	}
	return setLevel(Integer.parseInt(level));
}

public String getPattern() {
	return pattern;
}

public int getPriority(){
	return this.priority;
}

public int getLevel(){
	return this.level;
}



}
