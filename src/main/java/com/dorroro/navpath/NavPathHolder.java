/*
 * Value provider that returns the object stored under a fixed navigation-path key in the current
 * session; set ignores its values.
 */
package com.dorroro.navpath;

import com.dorroro.variable.ScopedValue;
import com.dorroro.variable.ValueProvider;
import com.dorroro.web2.SystemContext;

public class NavPathHolder implements ValueProvider
{

	@Override
	public Object get()
	{
		Object navPathObj=SystemContext.getSession().getAttribute("_Sunrise_Nav_Path");
		return navPathObj;
	}

	@Override
	public void set(ScopedValue... values) {
		
	}

}
