/*
 * Stores a breadcrumb path in the session under _Sunrise_Nav_Path for requests that map to a
 * configured function. preHandle skips URIs without a function, collects the request parameters
 * and calls buildNavPath, which also records the function as current in FunctionSecurity. The
 * request always continues, even when building the path fails.
 */
package com.dorroro.security2;

import com.dorroro.model4.Address;
import com.dorroro.model4.Order;
import com.dorroro.model4.Profile;
import com.dorroro.util5.ParamRequestWrapper;
import com.dorroro.web2.Interceptor2;
import com.dorroro.web2.LogUtil;
import com.dorroro.web2.RequestContext;

import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

public class NavInterceptor implements Interceptor2 {
	/**
	 * Builds names joined by >, outermost first. When the function has a menu group, the first
	 * menu's code comes last and parent codes are added in front while getMenu finds one;
	 * otherwise the function's city is preceded by line2 of each module up the chain. Example:
	 * menu codes C, parent B and grandparent A give A>B>C.
	 */
	private String buildNavPath(String url, Map parameters)
			throws Exception {
		Profile function = FunctionSecurity.findMatchingFunction(url, parameters);
		if(function != null) {
			FunctionSecurity.setCurrentFunction(function);
			List trail = FunctionSecurity.getMenusByGroup(function.getFirstName());
			String path;
			if (trail == null || trail.size() == 0) {
				path = function.getCity();
				for(String name = function.getLastName();;) {
					Address module = FunctionSecurity.getModule(name);
					if(module == null) {
						return path;
					}
					path = (new StringBuilder(String.valueOf(module.getLine2()))).append(">").append(path).toString();
					name = module.getCity();
				}
			}
			Order menu = (Order)trail.get(0);
			
			path = menu.getCode();
			do {
				menu = FunctionSecurity.getMenu(menu.getName());
				if(menu == null) {
					break;
				}
				path = (new StringBuilder(String.valueOf(menu.getCode()))).append(">").append(path).toString();
			} while(true);
			return path;
		} else {
			// Fixed label for a URI with no matching function.
			return "未配置";
		}
	}

	@Override
	public int getOrder() {
		return 0;
	}

	@Override
	public boolean preHandle(RequestContext context)
			throws ServletException {
		HttpServletRequest request = context.getRequest();
		String url = request.getRequestURI();
		
		if(!FunctionSecurity.hasFunction(url)) {
			return true;
		}
		String contextPath = request.getContextPath();
		if(url.indexOf(contextPath) != -1) {
			url = url.substring(contextPath.length());
		}
		if(url.startsWith("/")) {
			url = url.substring(1);
		}
		ParamRequestWrapper wrapper = null;
		// An existing wrapper is reused, so its collected parameters are read instead of wrapping
		// the request again.
		if(request instanceof ParamRequestWrapper) {
			wrapper = (ParamRequestWrapper)request;
		} else {
			wrapper = new ParamRequestWrapper(request, false);
		}
		Map parameters = wrapper.getParameterSets();
		try {
			// An exception only skips the session update; the request is never blocked.
			url = buildNavPath(request.getRequestURI(), parameters);
			request.getSession().setAttribute("_Sunrise_Nav_Path", url);
		} catch(Exception e) {
			LogUtil.error("设置导航路径失败", e);
		}
		return true;
	}

	@Override
	public void postHandle(RequestContext context)
			throws ServletException {
		
	}

}
