/*
 * Struts result that renders a FreeMarker template into a buffer, then writes the buffer to the
 * response in one write. The template comes from the first non-empty of templateFile, templateRes
 * and template, checked in that order; with none of them set it throws. When format is "json" (the
 * default, any case), the rendered text becomes the value of a "body" key after a fixed success
 * header, so the template must itself produce a valid JSON value.
 */
package com.dorroro.web3;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.dorroro.template2.TemplateEngine;
import com.dorroro.util5.StringUtils2;
import com.dorroro.web2.PathConfig;

import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts2.views.freemarker.FreemarkerResult;

/**
 * 定制的Freemaker显示器，可以通过templateFile、templateRes或template指定模板<br>
 * format为json时，输出会包装成带header和body的JSON结构
 */
public class FreemarkerTemplateResult extends FreemarkerResult {

	private Log log = LogFactory.getLog(this.getClass());
	private String templateFile = null;
	private String templateRes = null;
	private String template = null;
	private String escape = "true";
	private String contentType = "text/html";
	private String charset = PathConfig.getClassesPath();
	private String format = "json";

	public String getTemplateFile() {
		return this.templateFile;
	}

	public void setTemplateFile(String templateFile) {
		this.templateFile = templateFile;
	}

	/**
	 * With format json and template output [1,2], the client receives
	 * {"header":{"code":"0","message":"success","isAlert":"false"},"body":[1,2]}.
	 */
	@Override
	public void doExecute(String location, ActionInvocation invocation) throws IOException, TemplateException {
		ActionContext ctx = invocation.getInvocationContext();
		HttpServletResponse response = (HttpServletResponse) ctx.get("com.opensymphony.xwork2.dispatcher.HttpServletResponse");

		TemplateModel model = createModel();

		// Reset clears any buffered output and headers before the encoding and content type are
		// set.
		response.reset();

		response.setCharacterEncoding(this.charset);
		response.setContentType(this.contentType);
		PrintWriter out = response.getWriter();
		// Because rendering goes into a StringWriter, a template failure throws before anything is
		// written to the response writer.
		StringWriter buffer = new StringWriter();
		if ("json".equalsIgnoreCase(this.format)) {
			buffer.write("{\"header\":{\"code\":\"0\",\"message\":\"success\",\"isAlert\":\"false\"}");
			buffer.write(",\"body\":");
		}
		if (!StringUtils2.isEmpty(this.templateFile)) {
			try {
				// Engine failures are wrapped in RuntimeException, because this method declares
				// only IOException and TemplateException.
				TemplateEngine.processFileTemplate(this.templateFile, model, new PrintWriter(buffer));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		} else if (!StringUtils2.isEmpty(this.templateRes)) {
			try {
				TemplateEngine.processResource(this.templateRes, model, new PrintWriter(buffer));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		} else if (!StringUtils2.isEmpty(this.template)) {
			try {
				TemplateEngine.processStringTo(this.template, model, new PrintWriter(buffer));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		} else {
			throw new RuntimeException("必须指定一个Param: templateFile 或者 templateRes 或者 template");
		}
		// Closes the object opened with the header.
		if ("json".equalsIgnoreCase(this.format)) {
			buffer.write("}");
		}
		buffer.flush();
		out.write(buffer.toString());
	}

	public String getTemplateRes() {
		return this.templateRes;
	}

	public void setTemplateRes(String templateRes) {
		this.templateRes = templateRes;
	}

	public String getEscape() {
		return this.escape;
	}

	public void setEscape(String escape) {
		this.escape = escape;
	}

	public String getTemplate() {
		return this.template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public void setFormat(String format) {
		this.format = format;
	}
}
