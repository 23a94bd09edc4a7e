/*
 * Variable adapter named GLOBAL that reads servlet context attributes, reaching the context
 * through the current session; set does nothing.
 */
package com.dorroro.variable;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;

import com.dorroro.web2.SystemContext;

public class GlobalAdapter implements VariableAdapter {
	private static Map globalMap = new HashMap();
	@Override
	public Object get(String name) {
		HttpSession session = SystemContext.getSession();
		// Without a session there is no route to the servlet context, so every lookup returns
		// null.
		ServletContext sc = session == null ? null : session.getServletContext();
		if(sc != null)
		{
			return sc.getAttribute(name);
		}
		return null;
	}

	@Override
	public void set(String name, ScopedValue... value) {
		// do nothing
	}
	
	@Override
	public String getName() {
		return "GLOBAL";
	}

	@Override
	public boolean supportsPath() {
		return false;
	}

}
