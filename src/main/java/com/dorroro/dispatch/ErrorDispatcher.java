/*
 * Turns a ModuleException raised while serving a request into an HTTP reply. The exception type or
 * code picks a status. The reply is a small JSON body when the request asks for json, and
 * otherwise a forward to an error page configured for that status. That page is served through a
 * module when its path parses as a module path, with this dispatcher passed back as the action
 * handler; otherwise it goes through the servlet request dispatcher. The request and response live
 * in one ResponseContext, which getContext hands to modules.
 */
package com.dorroro.dispatch;

import com.dorroro.filter.ActionHandler;
import com.dorroro.filter.Context2;
import com.dorroro.module.AccessDeniedException;
import com.dorroro.module.ModuleException;
import com.dorroro.module.ModuleLoadException;
import com.dorroro.modules.Module;
import com.dorroro.modules.ModuleManager;
import com.dorroro.modules.ModulePathParser;
import com.dorroro.util5.Ini;
import com.dorroro.util5.StringUtils2;
import com.dorroro.web2.PathConfig;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 错误转发
 **/
public class ErrorDispatcher implements ActionHandler {

	private Log log = LogFactory.getLog(getClass());
	/**
	 * Built once in the constructor, and every reply path reads the request and response from it.
	 */
	private ResponseContext responseContext;

	public ErrorDispatcher(HttpServletRequest request, HttpServletResponse response) {
		this.responseContext = new ResponseContext(request, response);
	}

	@Override
	public Context2 getContext() {
		return getResponseContext();
	}
 
	@Override
	public void handleError(ModuleException e) {
		HttpServletResponse _response = null;
		log.error("转发资源失败：" + e.getCode(), e);

		// The order of checks matters: the instanceof tests run before the code test, so an
		// AccessDeniedException whose code is M-10001 still yields 403, not 401. The code match
		// ignores case.
		int code = 0;
		if (e instanceof AccessDeniedException) {
			code = 403;
		} else if (e instanceof ModuleLoadException) {
			code = 404;

		} else if ("M-10001".equalsIgnoreCase(e.getCode())) {
			code = 401;
		} else {
			code = 500;
		}

		try {
			// 转发请求错误
			String resultType = responseContext.getRequest().getValue("__resultType");
			// Only a request value __resultType equal to json, in any case, takes this branch.
			// reset drops any buffered headers and body before the JSON is written.
			if ("json".equalsIgnoreCase(resultType)) {
				_response = responseContext.getResponse();
				responseContext.getRequest();
				_response.reset();
				// 设置字符编码
				_response.setCharacterEncoding(PathConfig.getClassesPath());
				// 设置响应内容类型
				_response.setContentType("text/plain");

				StringBuilder buffer = new StringBuilder();
				// Shape: {"header":{"code":"500","message":"..."},"body":""}, with
				// the code written as a string.
				buffer.append("{\"header\":{\"code\":\"").append(code).append("\",\"message\": \"");
				// A null message is replaced by a fixed fallback text, and the message goes
				// through escapeJson before it is embedded.
				buffer.append(StringUtils2.escapeJson(e.getMessage() == null ? "请求处理失败，请稍后重试" : e.getMessage())).append("\"},\"body\": \"");
				buffer.append("\"}");

				// 将响应内容发送到浏览器
				_response.getWriter().write(buffer.toString());
				return;
			}

			Ini config = ModuleManager.getInstance().getGlobalConfig();
			String name;
			String defaultPage;
			switch (code) {
			case 403:
				name = "error.403";
				defaultPage = "/pages/framework/403.jsp";
				break;
			case 404:
				name = "error.404";
				defaultPage = "/pages/framework/404.jsp";
				break;
			case 401:
				name = "login";
				defaultPage = "/";
				break;
			default:
				name = "error.500";
				defaultPage = "/pages/framework/500.jsp";
				break;
			}
			// Looks the page up in section dispatch under the chosen key and falls back to the
			// built-in path. For 401 the key is login and the fallback is the root path.
			String pageName = config.getString("dispatch", name, defaultPage);
			// Stored under the standard JSP exception attribute so the error page can read the
			// original exception.
			responseContext.getRequest().setAttribute("javax.servlet.jsp.jspException", e);
			responseContext.getResponse().setStatus(code);

			ModulePathParser _ppp = new ModulePathParser(pageName);
			if (_ppp.isValid()) {
				Module _mo = ModuleManager.getInstance().findModule(_ppp.getModuleDir());
				_mo.handle(_ppp, this);
			} else {
				responseContext.getRequest().getRequestDispatcher(_ppp.getRawPath()).forward(responseContext.getRequest(), responseContext.getResponse());
			}
		} catch (IOException | ServletException e1) {
			log.error("", e1);
			try {
				_response = responseContext.getResponse();
				_response.sendError(500, "内部错误");
			} catch (IOException e2) {
				return;
			}
		} catch (ModuleException e1) {
			log.error("", e1);
			try {
				_response = responseContext.getResponse();
				_response.sendError(500, "内部错误");
				return;
			} catch (IOException e2) {
				return;
			}
		}		
	}

	public ResponseContext getResponseContext() {
		return responseContext;
	}
}
