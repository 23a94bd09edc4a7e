/*
 * Appender that sends each argument event through a Query built in configure, which must run
 * before write. The log time and tag go to fixed keys, and the arguments fill the configured
 * columns by position.
 */
package com.dorroro.logging2;

import com.dorroro.config5.Query;
import com.dorroro.util5.MapBuilder;

import java.util.Date;

public class DatabaseAppender implements LogAppender {

private String table;
private String[] columns;

@Override
public void configure(AppenderConfig config) {
	table = config.getParam("table");
	// column_order is required; " a , b " becomes ["a","b"] after the trims below.
	columns = config.getParam("column_order").trim().split(",");
	for(int i=0;i<columns.length;i++){
		columns[i] = columns[i].trim();
	}
	database = new Query();
	database.setCountSql("auto-update");
	database.addParam("insert-tables", table, false);
	
}

private MapBuilder  values = MapBuilder.create();
private String placeholderPattern = "\\$\\{[^\\}]+\\}";
private Query database;

public boolean write(ArgsEvent event){
	// The map is reused across writes, so clearing it keeps the previous event's values out.
	values.clear();
	values.put2("log_time", new Date(event.getTime()));
	values.put2("log_class", event.getTag());
	String[] args = event.getArgs();
	if(args != null){
		// Stops at the shorter array: columns [a,b] with args {x,y,z} give a=x and b=y, and z is
		// dropped.
		for(int i=0;i<columns.length && i < args.length;i++){
			values.put2(columns[i],args[i]);
		}
	}
	try {
		database.execute(values);
		return true;
	} catch (Exception e) {
		e.printStackTrace();
		return false;
	}
}

@Override
public boolean accepts(LogEvent event) {
	return event instanceof ArgsEvent;
}

@Override
public boolean append2(LogEvent event) {
	return write((ArgsEvent) event);
}


}
