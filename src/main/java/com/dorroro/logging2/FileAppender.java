/*
 * Appender that appends each text event's message as a UTF-8 line to a file whose name is built
 * from a base path, an optional tag and the current day. configure expands ${property}
 * placeholders in the base path and chooses the rolling mode and size. write resolves the file for
 * each event through fileFor and creates it on demand.
 */
package com.dorroro.logging2;

import com.dorroro.util5.StringUtils2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

public class FileAppender implements LogAppender {

private static String numberPattern = "\\d+(\\.\\d+){0,1}\\s*";
private static String unitPattern = "[G|g|M|m|K|k](B|b)?\\s*";
private static String placeholderPattern = "\\$\\{[^\\}]+\\}";

/**
 * Day stamp used in file names, so date mode moves to a new file each calendar day.
 */
private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
private  String fileName = null;

private int rollingMode = 0;
private long rollingSize = -1;
private boolean perTag = false;

private File fileFor(String tag){
	if(this.rollingMode == 0){
		// With base /logs/AppLog, per_tag on and tag Foo, this gives /logs/AppLogFoo-D.txt, where
		// D is today's yyyyMMdd stamp; an empty tag is left out.
		return new File(this.fileName + (perTag && !StringUtils2.isEmpty(tag) ? tag : "")+ "-" + dateFormat.format(new Date()) + ".txt");
	}else{
		// only date based rolling produces a file
		return null;
	}
}

public static void main(String args[]) throws Exception{
	long size = new FileAppender().parseSize("11gb");
	System.out.println(size);
	System.out.println(new FileAppender().expandPlaceholders("${java.home}/${user.dir}/abc"));
}

/**
 * Replaces each ${name} with the system property of that name and leaves unknown placeholders as
 * written, so ${user.dir}/AppLog becomes the working directory followed by /AppLog.
 */
private String expandPlaceholders(String text){
	Pattern pattern = Pattern.compile(placeholderPattern);
	Matcher matcher = pattern.matcher(text);
	String result = "";
	int p = 0;
	while(matcher.find()){
		int pos = matcher.start();
		result += text.substring(p,pos);
		String placeholder = matcher.group();
		p = matcher.end();
		String name = placeholder.substring(2,placeholder.length()-1);
		String value = System.getProperty(name);
		result += value == null ? placeholder : value;
	}
	if(p < text.length()){
		result += text.substring(p);
	}
	return result;
}



/**
 * Accepts a number followed by a K, M or G unit with an optional B, in either case, and returns
 * bytes in powers of 1024; 11gb gives 11 x 1024^3 = 11811160064. Any other text throws.
 */
private long parseSize(String text) throws Exception{
	String expr = numberPattern + unitPattern;
	if(!Pattern.matches("^" + expr + "$",text)){
		throw new Exception("不正确的大小格式 " + text);
	}
	String number = text.trim();
	String unit = null;
	Pattern pattern = Pattern.compile(unitPattern);
	Matcher matcher = pattern.matcher(number);
	if(matcher.find()){
		unit = matcher.group().toUpperCase();
	}
	pattern = Pattern.compile(numberPattern);
	matcher = pattern.matcher(number);
	if(matcher.find()){
		number = matcher.group();
	}
	System.out.println(number + "\t" + unit);
	// Fractions are allowed and the final cast truncates, so 1.5k gives 1536.
	double result = Double.parseDouble(number.trim());
	switch(unit.charAt(0)){
		case 'K':result *= 1024;break;
		case 'M':result *= 1024;result *= 1024;break;
		case 'G':result *= 1024;result *= 1024;result *= 1024;break;
	}
	return (long) result;
}

@Override
public void configure(AppenderConfig config) {
	this.fileName = config.getParam("file");
	// A missing or blank file parameter falls back to AppLog in the working directory.
	if(fileName == null || fileName.trim().length() == 0){
		fileName = "${user.dir}/AppLog";
	}
	fileName = this.expandPlaceholders(fileName);
	perTag = "true".equalsIgnoreCase(config.getParam("per_tag"));
	if("date".equalsIgnoreCase(config.getParam("rolling"))){
		this.rollingMode = 0;
	}else{
		this.rollingMode = 1;
		String text = config.getParam("rolling_size");
		try {
			this.rollingSize = parseSize(text);
		} catch (Exception e) {
			e.printStackTrace();
			this.rollingSize = 1024 * 1024 * 5; //5M
		}
	}
}

public boolean write(MessageEvent event){
	try{
		File file = fileFor(event.getTag()); 
		if(file == null){
			return false;
		}
		if(!file.exists() || file.isDirectory()){
			if(file.getParentFile() != null){
				file.getParentFile().mkdirs();
			}
			file.createNewFile();
		}
		// Appends with a CRLF line ending; I/O errors are printed and returned as false.
		FileUtils.writeStringToFile(file,event.getMessage() + "\r\n","UTF-8",true);
		return true;
	}catch(Exception e){
		e.printStackTrace();
		return false;
	}
}

@Override
public boolean accepts(LogEvent event) {
	return event instanceof MessageEvent;
}

@Override
public boolean append2(LogEvent event) {
	return write((MessageEvent) event);
}

}
