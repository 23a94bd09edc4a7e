/*
 * Struts action base that keeps the servlet request, response and context, then chooses what to
 * run. A forced result name wins; otherwise the public method named by actionName runs, or
 * doExecute runs when no name is set. The returned object is mapped to a result name, and any
 * non-string value is routed to "_jsonResult" as an ActionResult for JSON output. Thrown errors go
 * to ErrorDispatcher first and are rethrown only when it does not handle them.
 */
package com.dorroro.web3;

import com.opensymphony.xwork2.ActionSupport;
import com.dorroro.template2.RequestAttributes;
import com.dorroro.template2.SessionWrapper;
import com.dorroro.util5.ParamRequestWrapper;
import com.dorroro.util5.StringUtils2;
import com.dorroro.web2.ErrorDispatcher;
import com.dorroro.web4.PageQuery;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.apache.struts2.util.ServletContextAware;

public abstract class BaseAction extends ActionSupport implements ServletRequestAware, ServletResponseAware, ServletContextAware {

	private String actionName;
	private String forcedResult;
	protected ParamRequestWrapper request;
	protected HttpServletResponse response;
	protected ServletContext servletContext;
	private SessionWrapper sessionWrapper;
	private RequestAttributes requestAttributes;

	protected abstract Object doExecute() throws Exception;

	protected Log log = LogFactory.getLog(this.getClass());

	public final void setServletRequest(HttpServletRequest request) {
		// The raw request is wrapped here; every later use, including the lazy session and
		// attribute wrappers, goes through this wrapper.
		this.request = new ParamRequestWrapper(request, false);
	}

	public final void setServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	public final void setServletContext(ServletContext servletContext) {
		this.servletContext = servletContext;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public void setForcedResult(String forcedResult) {
		this.forcedResult = forcedResult;
	}

	public String getActionName() {
		return this.actionName;
	}

	public String getForcedResult() {
		return this.forcedResult;
	}

	/**
	 * Looks up a public no-argument method named actionName. When there is none, the name itself
	 * is returned and used as the result name, so a view of that name is served without any
	 * method. An exception thrown inside the invoked method arrives wrapped in
	 * InvocationTargetException and is unwrapped and rethrown as its cause.
	 */
	private Object invokeActionMethod() throws Throwable {

		// 是否有对应的执行函数

		Method method = null;
		try {
			method = this.getClass().getMethod(this.actionName);
		} catch (NoSuchMethodException e) {
			// 没有对应的执行函数，则转发到同名的视图
			return this.actionName;
		}

		// 执行函数

		try {
			return method.invoke(this);
		} catch (IllegalAccessException e) {
			throw e.getCause();
		} catch (IllegalArgumentException e) {
			throw e.getCause();
		} catch (InvocationTargetException e) {
			throw e.getCause();
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	public String execute() throws Exception {

		String result = null;
		try {
			Object objRes = null;

			// 如果指定了返回值则直接使用
			if (!StringUtils2.isEmpty(this.forcedResult)) {
				objRes = this.forcedResult;
			} else {

				// 否则，将实际执行函数

				// 是否指定了actionName
				if (StringUtils2.isEmpty(getActionName())) {
					// 执行doExecute()函数
					objRes = doExecute();

				} else {
					// 存在actionName，则根据actionName执行对应的函数
					objRes = invokeActionMethod();
				}
			}

			// A null object gives a null result name, and a String is used as the result name. An
			// ActionResult is stored as "_json" unchanged. Any other object, e.g. a List, is
			// wrapped with code 0, message "success" and alert false.
			if (objRes == null) {
				result = null;
			} else {
				if (objRes instanceof String) {
					result = (String) objRes;
				} else {
					if (objRes instanceof ActionResult) {
						this.request.setAttribute("_json", objRes);
						result = "_jsonResult";
					} else {
						this.request.setAttribute("_json", new ActionResult(new ResultStatus(0, "success", false), objRes));
						result = "_jsonResult";
					}
				}
			}
		} catch (Throwable e) {
			// When ErrorDispatcher returns true, execute returns null. Otherwise an Exception is
			// rethrown as it is, and any other Throwable is wrapped in an Exception.
			Map env = new HashMap();
			env.put("error-output", "template/framework/T_Error_Handle.ftl");
			boolean res = ErrorDispatcher.dispatchError("ftl", e, this.request, this.response, env);
			if (!res) {
				if (e instanceof Exception) {
					throw ((Exception) e);
				}
				throw new Exception(e);
			} else {
				result = null;
			}
		}
		return result;
	}

	/**
	 * The message doubles as the payload when data is null, e.g. buildResult(2, "saved", null)
	 * gives payload "saved" with alert true.
	 */
	protected ActionResult buildResult(int code, String message, String data) {
		return new ActionResult(new ResultStatus(code, message), data != null ? data : message);
	}

	/**
	 * Status code 0 and alert true, with the message also used as the payload.
	 */
	protected ActionResult buildErrorResult(String message) {
		return new ActionResult(new ResultStatus(0, message), message);
	}

	/**
	 * 返回一个绑定了当前请求的分页请求对象 @see PageQuery 的对象实例
	 */
	@SuppressWarnings("unchecked")
	protected PageQuery createPageQuery() {
		PageQuery pq = new PageQuery();
		pq.bindRequest(this.request);
		return pq;
	}

	/**
	 * Built on the first call from the wrapped request's session and reused after that;
	 * getRequestAttributes works the same way.
	 */
	public final SessionWrapper getSessionWrapper() {
		if (this.sessionWrapper == null) {
			this.sessionWrapper = new SessionWrapper(this.request.getSession());
		}
		return this.sessionWrapper;
	}

	public final RequestAttributes getRequestAttributes() {
		if (this.requestAttributes == null) {
			this.requestAttributes = new RequestAttributes(this.request);
		}
		return this.requestAttributes;
	}
}
