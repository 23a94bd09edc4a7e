/*
 * Creates a Properties object and looks up a ResourceBundle through ResourceBundle.getBundle.
 */
package com.dorroro.demo;

import java.util.Properties;
import java.util.ResourceBundle;

public class ResourceBundleDemo {
	public static void main(String[] args) throws Exception {
		Properties p=new Properties();
		ResourceBundle rs = ResourceBundle.getBundle("");

	}
}
