/*
 * Loads test.ini with ':' set as the comment character, then prints every section name, each
 * followed by its option names, one per line.
 */
package com.dorroro.demo;

import com.dorroro.util5.Ini;

import java.io.File;
import java.util.List;

public class IniSectionDemo {
	public static void main(String[] args) throws Exception {
		Ini ini = new Ini(true).setCommentChars(new char[] { ':' });
		ini.load(new File("test.ini"));

		List<String> sectionNames = ini.getSectionNames();
		for (String section : sectionNames) {
			System.out.println("--SECTION: " + section);
			List<String> options = ini.getOptionNames(section);
			for (String option : options) {
				System.out.println(option);
			}
		}
	}
}
