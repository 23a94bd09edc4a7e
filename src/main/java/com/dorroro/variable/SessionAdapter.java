/*
 * Variable adapter named SESSION that returns attributes of the current session from
 * SystemContext, or null with a warning when no session exists; set does nothing.
 */
package com.dorroro.variable;

import javax.servlet.http.HttpSession;

import com.dorroro.web2.LogUtil;
import com.dorroro.web2.SystemContext;

public class SessionAdapter implements VariableAdapter {
	@Override
	public Object get(String name) {
		HttpSession session = SystemContext.getSession();
		if(session == null) {
			LogUtil.warn("当前的Session为空，请确保正确配置了框架");
			return null;
		}
		return session.getAttribute(name);
	}

	@Override
	public void set(String name, ScopedValue... value) {
		// do nothing
	}
	
	@Override
	public String getName() {
		return "SESSION";
	}

	@Override
	public boolean supportsPath() {
		return false;
	}

}
