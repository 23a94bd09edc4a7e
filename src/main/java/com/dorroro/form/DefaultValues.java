/*
 * Two static text helpers; each returns an empty string whatever it is passed.
 */
package com.dorroro.form;

public class DefaultValues {
	
	public static String defaultText()
	{
		return "";
	}
	
	public static String resolveText(String text,String defaultText)
	{
		return "";
	}
	
	
	
	
}
