/*
 * Variable adapter named REQUEST that reads attributes of the current request from SystemContext,
 * returning null with a warning when no request is bound; set does nothing.
 */
package com.dorroro.variable;

import javax.servlet.http.HttpServletRequest;

import com.dorroro.web2.LogUtil;
import com.dorroro.web2.SystemContext;

public class RequestAttributeAdapter implements VariableAdapter {
	@Override
	public Object get(String name) {
		HttpServletRequest request = SystemContext.getRequestContext();
		if(request == null) {
			LogUtil.warn("当前的Request为空，请确保正确配置了框架");
			return null;
		} else {
			return request.getAttribute(name);
		}
	}

	@Override
	public void set(String name, ScopedValue... value) {
		// do nothing
	}
	
	@Override
	public String getName() {
		return "REQUEST";
	}

	@Override
	public boolean supportsPath() {
		return false;
	}

}
