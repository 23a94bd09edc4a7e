/*
 * Reads settings from service.ini once, when the class initialises, and exposes typed getters by
 * section and key.
 */
package com.dorroro.net;

import com.dorroro.codec3.Logger2;
import com.dorroro.util5.Ini;
import com.dorroro.util5.StringUtils2;

import java.io.File;

public class ServiceConfig {
	private static final Ini store = new Ini(false);

	static{
		loadIniFile();
	}
	
	public static Boolean getBoolean(String section, String key, boolean defaultValue) {
		// The getters read the raw string with "" as its default and return defaultValue whenever
		// parsing yields null.
		Boolean b = StringUtils2.parseBoolean(getString(section, key, ""));
		return b != null ? b : defaultValue;
	}
	
	public static Integer getInteger(String section, String key, int defaultValue){
		Integer value = StringUtils2.parseInteger(getString(section, key, ""));
		return value != null ? value : defaultValue;
	}
	
	public static String getString(String section, String key, String defaultValue) {
		return store.getString(section, key, defaultValue);
	}
	
	public static void loadIniFile(){
		try {
			store.load(new File("service.ini"));
		} catch (Exception e) {
			// Load errors are only logged.
			Logger2.error("", e);
		}
			
	}

}
