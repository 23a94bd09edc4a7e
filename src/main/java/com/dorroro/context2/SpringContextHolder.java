package com.dorroro.context2;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class SpringContextHolder {

	private static ApplicationContext context;

	/**
	 * Synchronized so that concurrent first calls build only one context.
	 */
	public static synchronized ApplicationContext getContext() {
		if (context == null) {
			context = new ClassPathXmlApplicationContext("spring/**/app-*.xml");
		}
		return context;
	}
}
