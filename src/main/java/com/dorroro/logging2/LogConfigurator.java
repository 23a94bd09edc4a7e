/*
 * Holds the active list of log rules and rebuilds it from JSON text, a JSON file or a parsed
 * config entry. Named writers are built first, each created by ObjectFactory from its writer value
 * and then configured with its own parameters. Filters then become rules that reference those
 * writers. These are merged with rules added in code, sorted by ascending priority and published
 * by swapping the static list. Any loading failure falls back to a single console rule.
 */
package com.dorroro.logging2;

import com.dorroro.json.ConfigParser;
import com.dorroro.json.ServerEntry;
import com.dorroro.json.ServerList;
import com.dorroro.util5.ObjectFactory;
import com.dorroro.util5.StringUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

public class LogConfigurator {

/**
 * Each load replaces this with a fresh list rather than editing it. addRule and removeRule also
 * replace it with an edited copy.
 */
private static volatile List rules = new ArrayList();


/**
 * Scans the list as read at call time and returns the first rule whose regex matches the whole
 * tag, so the lowest priority number wins; a null tag or no match gives null.
 */
public static LogRule findRule(String tag){
	if(tag == null){
		return null;
	}
	for(Iterator i = rules.iterator();i.hasNext();){
		LogRule rule = (LogRule) i.next();
		if(Pattern.matches(rule.getPattern(),tag)){
			return rule;
		}
	}
	return null;
}

public static void reset(){
	loadDefaults();
}

/**
 * Rules added through addRule; loadConfig appends them to each reloaded list so they survive a
 * reload.
 */
private static List fixedRules = new ArrayList();

/**
 * Shares the class lock with removeRule so concurrent edits do not lose each other's copies;
 * readers keep the old list until the assignment.
 */
static final synchronized void addRule(LogRule rule){
	fixedRules.add(rule);
	List copy = new ArrayList(rules);
	copy.add(rule);
	sortRules(copy);
	rules = copy;
}


public static void loadFile(File file){
	try {
		String json = FileUtils.readFileToString(file,"UTF-8");
		loadJson(json);
	} catch (Exception e) {
		loadDefaults();
		return;
	}
}

private static void sortRules(List rules){
	Collections.sort(rules,new Comparator(){

@Override
public int compare(Object o1, Object o2) {
	return  ((LogRule) o1).getPriority()-((LogRule) o2).getPriority();
}});
}

/**
 * Installs one catch-all DEBUG rule that writes to the console; fixedRules are not merged in here.
 */
private static void loadDefaults(){
	List rules = new ArrayList();
	rules.add(new LogRule()
		.setPattern(".*")
		.setPriority(0)
		.setLevel(Logger2.DEBUG)
		.setWriters(
			new AppenderConfig()
				.setName("CONSOLE")
				.setAppender(
					new ConsoleAppender())
		)
	);
	LogConfigurator.rules = rules;

}

static final synchronized void removeRule(LogRule rule){
	List copy = new ArrayList(rules);
	copy.remove(rule);
	rules = copy;
	fixedRules.remove(rule);
}

public static void loadJson(String json) {
	try {
		ServerEntry object = ConfigParser.parse(json);
		loadConfig(object);
	} catch (Exception e) {
		loadDefaults();
		return;
	}
}

public static void loadConfig(ServerEntry config) {
	try {
		List rules = new ArrayList();
		Map writerMap = new HashMap();
		ServerEntry writers = config.getEntry("writers");
		if(writers != null){
			for(Iterator names =  writers.keySet().iterator();names.hasNext();){
				String name = (String) names.next();
				ServerEntry writer = writers.getEntry(name);
				AppenderConfig appender = new AppenderConfig()
					.setName(name);
				// A writer without a writer value fails inside the try and is skipped like any
				// other failing writer.
				String writerName = writer.getString("writer");
				try {
					appender.setAppender((LogAppender) ObjectFactory.create(LogAppender.class,writerName.trim()));
					Set keys = writer.keySet();
					if(keys != null){
						for(Iterator keysIter = keys.iterator(); keysIter.hasNext(); ){
							String key = (String) keysIter.next();
							// Every key, including writer itself, is copied as a parameter.
							appender.putParam(key, writer.getString(key));
						}
					}
					// Configured before storing, so a writer whose configure throws is never
					// referenced by a rule.
					appender.getAppender().configure(appender);
					writerMap.put(name,appender);
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
			}
		}
		ServerList filters = config.getList("filters");
		if(filters != null){
			for(int i = 0; i < filters.size(); i ++){
				ServerEntry filter = filters.getEntry(i);
				String pattern = filter.getString("tags");
				if(StringUtils2.isEmpty(pattern)){
					pattern = "*";
				}
				// Turns the glob into a regex. Backslashes are doubled first so the escapes added
				// afterwards are not doubled again; com.foo.* becomes com\.foo\..* and a?c becomes
				// a.{0,1}c.
				pattern = pattern.trim()
					.replaceAll("\\\\","\\\\\\\\")
					.replaceAll("\\.","\\\\.")
					.replaceAll("\\*",".*")
					.replaceAll("\\?",".{0,1}");
				Integer priority = filter.getInteger("priority");
				if(priority == null){
					priority = 0;
				}
				String levelName = filter.getString("level");
				ServerList writerList = filter.getList("writers");
				// A filter without a writers list adds no rule; writer names that were not built
				// above are dropped silently.
				if(writerList != null){
					List found = new ArrayList();
					for(int j = 0; j < writerList.size(); j ++){
						String writerName = writerList.getString(j);
						AppenderConfig writerConfig = (AppenderConfig) writerMap.get(writerName);
						if(writerConfig != null){
							found.add(writerConfig);
						}
					}
					AppenderConfig[] myWriters = (AppenderConfig[]) found.toArray(new AppenderConfig[found.size()]);
					rules.add(
						new LogRule()
							.setPattern(pattern)
							.setPriority(priority)
							.setLevelName(levelName)
							.setWriters(myWriters)
					);
				}
			}
		}
		rules.addAll(fixedRules);
		sortRules(rules);
		LogConfigurator.rules = rules;
	} catch (Exception e) {
		loadDefaults();
		return;
	}
}

}
