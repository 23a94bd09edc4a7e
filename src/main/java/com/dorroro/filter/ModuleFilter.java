/*
 * Servlet filter that routes each request whose path names a module to that module, with a fresh
 * ErrorDispatcher as its handler. Paths that do not parse as module paths pass down the chain,
 * except paths under the modules directory, which get 404. Any ModuleException from lookup or
 * handling goes to the dispatcher's handleError. This includes a module that is not ready within
 * the configured wait.
 */
package com.dorroro.filter;

import com.dorroro.dispatch.ErrorDispatcher;
import com.dorroro.modules.Module;
import com.dorroro.modules.ModuleManager;
import com.dorroro.modules.ModulePathParser;
import com.dorroro.module.ModuleException;
import com.dorroro.util5.Ini;
import com.dorroro.util5.StringUtils2;
import com.dorroro.web2.PathConfig;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 模块过滤器，接管所有的请求
 **/
public class ModuleFilter implements Filter {

	private ModuleManager moduleManager = null;

	@Override
	public void destroy() {

	}

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		this.moduleManager = ModuleManager.getInstance();
	}

	@Override
	public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest _request = (HttpServletRequest) req;
		HttpServletResponse _response = (HttpServletResponse) resp;

		String contextPath = _request.getContextPath();

		// 获取请求的地址和参数
		String requestPath = _request.getRequestURI().substring(contextPath.length());
		String query = _request.getQueryString();
		if (query != null && !query.isEmpty()) {
			query = "?" + query;
		} else {
			query = "";
		}
		requestPath = requestPath + query;

		ModulePathParser modulePathParser = new ModulePathParser(requestPath);
		if (!modulePathParser.isValid()) {
			// 如果请求的是模块目录下的路径，返回 404
			String modulePath = ModuleManager.getInstance().getModulesDir().getAbsolutePath().replace(PathConfig.getRootPath(), "").trim();
			if (modulePath.charAt(0) != '/') {
				modulePath = '/' + modulePath;
			}
			if (requestPath.startsWith(modulePath + "/")) {
				_response.sendError(404);
				return;
			}
			// 路径无效，直接转向原过程
			chain.doFilter(req, resp);
			return;
		}

		ErrorDispatcher errorDispatcher = new ErrorDispatcher(_request, _response);

		try {
			Ini globalConfig = moduleManager.getGlobalConfig();
			// The wait limit comes from section general, key module.timeout, and defaults to 60.
			int timeout = StringUtils2.parseInteger(globalConfig.getString("general", "module.timeout", "60"));
			Module module = moduleManager.waitForModule(modulePathParser.getModuleDir(), timeout);
			if (module == null) {
				throw new ModuleException("M-00001", modulePathParser.getModuleDir());
			}
			module.handle(modulePathParser, errorDispatcher);
		} catch (ModuleException e) {
			errorDispatcher.handleError(e);
		}
	}


}
