/*
 * Forwards to a configured JSP after putting the message, the stack trace text and the throwable
 * in request attributes.
 */
package com.dorroro.web2;

import com.dorroro.util5.StringUtils2;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JspErrorHandler implements ErrorHandler {
	private static Log log = LogFactory.getLog(JspErrorHandler.class);
	public boolean handle(Throwable throwable, HttpServletRequest request, HttpServletResponse response, Map config) {
		String errorOutput = (String)config.get("error-output");
		if(StringUtils2.isEmpty(errorOutput)){
			log.warn("使用 jsp 类型的错误处理必需指定要 forward 的jsp，请指定 error-output 参数");
			return false;
		}
		request.setAttribute("message", throwable.getMessage());
		request.setAttribute("detail", ErrorDispatcher.stackTraceToString(throwable));
		request.setAttribute("exception", throwable);
		String contentType = (String)config.get("content-type");
		String encoding = (String)config.get("encoding");
		// Defaults to text/html and UTF-8 when these are unset. Headers are set without resetting
		// the response, so output buffered earlier stays.
		response.setContentType(StringUtils2.isEmpty(contentType) ? "text/html" : contentType);
		response.setCharacterEncoding(StringUtils2.isEmpty(encoding) ? "UTF-8" : encoding);
		try{
			request.getRequestDispatcher(errorOutput).forward(request, response);
			return true;
		}catch(Exception ioe){
			return false;
		}
	}
}
