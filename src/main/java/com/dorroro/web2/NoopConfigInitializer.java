/*
 * A FilterInitializer whose init accepts any config and does nothing.
 */
package com.dorroro.web2;

import javax.servlet.FilterConfig;
import javax.servlet.ServletException;

/**
 * Do nothing
 */
public class NoopConfigInitializer implements FilterInitializer {
	
	@Override
	public void init(FilterConfig config) throws ServletException {}
}
