/*
 * Struts result that renders a paged query result through a file template. It evaluates
 * resultExpression against the value stack to get a PageResult. Its page number, page count,
 * record count and records are copied into a map under "page", "total", "records" and "list", and
 * that map goes to the template named by templateName. Output passes through EscapingPrintWriter
 * unless escape is set to something other than "true".
 */
package com.dorroro.web3;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.dorroro.template2.TemplateEngine;
import com.dorroro.web4.EscapingPrintWriter;
import com.dorroro.web4.PageResult;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts2.dispatcher.StrutsResultSupport;

public class PageListResult extends StrutsResultSupport {

	/**
	 * Static, so it is shared by all instances; it is set from the servlet context on the first
	 * request.
	 */
	private static String appRootPath;
	private Log log = LogFactory.getLog(this.getClass());

	private String resultExpression = null;
	private String templateName = null;
	private String escape = "true";

	public String getResultExpression() {
		return this.resultExpression;
	}

	public void setResultExpression(String resultExpression) {
		this.resultExpression = resultExpression;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void doExecute(String finalLocation, ActionInvocation invocation) throws Exception {
		ActionContext ctx = invocation.getInvocationContext();
		// The real path is resolved once and then only logged in this class.
		if (appRootPath == null) {
			ServletContext context = (ServletContext) ctx.get("com.opensymphony.xwork2.dispatcher.ServletContext");
			appRootPath = context.getRealPath("/");
			log.debug("应用程序的物理根目录为 [" + appRootPath + "]");
		}

		String templateName = this.templateName;

		// Allows the configured expression to contain ${...} parts, which are evaluated against
		// the invocation before the stack lookup.
		String expr = conditionalParse(this.resultExpression, invocation);
		// The cast needs the expression to yield a PageResult; a null value fails at getPageInfo
		// below.
		PageResult pageResult = (PageResult) invocation.getStack().findValue(expr);

		final HttpServletResponse response = (HttpServletResponse) ctx.get("com.opensymphony.xwork2.dispatcher.HttpServletResponse");

		Map obj = new HashMap();
		obj.put("page", pageResult.getPageInfo().getPageNo());
		obj.put("total", pageResult.getPageInfo().getPageCount());
		obj.put("records", pageResult.getPageInfo().getRecordCount());
		obj.put("list", pageResult.getRecords());

		PrintWriter out = response.getWriter();
		// Any value other than "true" (compared ignoring case) writes the rendered output without
		// escaping.
		if ("true".equalsIgnoreCase(this.escape)) {
			TemplateEngine.processFileTemplate(templateName, obj, new EscapingPrintWriter(out));
		} else {
			TemplateEngine.processFileTemplate(templateName, obj, out);
		}
	}

	public String getTemplateName() {
		return this.templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public String getEscape() {
		return this.escape;
	}

	public void setEscape(String escape) {
		this.escape = escape;
	}
}
