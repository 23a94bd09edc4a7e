/*
 * Variable adapter named PARAM that reads parameters of the current request; set does nothing.
 */
package com.dorroro.variable;

import javax.servlet.http.HttpServletRequest;

import com.dorroro.web2.LogUtil;
import com.dorroro.web2.SystemContext;

public class RequestParamAdapter implements VariableAdapter {
	@Override
	public Object get(String name) {
		HttpServletRequest request = SystemContext.getRequestContext();
		if(request == null) {
			LogUtil.warn("当前的Request为空，请确保正确配置了框架");
			return null;
		} else {
			// A single value is unwrapped to a String and several stay a String[]: ?a=1 gives "1",
			// ?a=1&a=2 gives ["1","2"], and an empty array gives null.
			Object value = request.getParameterValues(name);
			if(value != null)
			{
				if(((String[])value).length == 0)
				{
					return null;
				}
				if(((String[])value).length == 1)
				{
					value = ((String[])value)[0];
				}
				return value;
			}
			else
			{
				return null;
			}
		}
	}

	@Override
	public void set(String name, ScopedValue... value) {
		// do nothing
	}
	
	@Override
	public String getName() {
		return "PARAM";
	}

	@Override
	public boolean supportsPath() {
		return false;
	}

}
