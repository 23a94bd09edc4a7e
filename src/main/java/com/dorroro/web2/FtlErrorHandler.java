/*
 * Renders a configured template as the error response. The model holds the message, the stack
 * trace text, the throwable, the request and the session.
 */
package com.dorroro.web2;

import com.dorroro.template2.TemplateEngine;
import com.dorroro.util5.StringUtils2;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FtlErrorHandler implements ErrorHandler {	
	private static Log log = LogFactory.getLog(FtlErrorHandler.class);
	public boolean handle(Throwable throwable, HttpServletRequest request, HttpServletResponse response, Map config) {
		String errorOutput = (String)config.get("error-output");
		// Without error-output in the config map nothing is written, and returning false leaves
		// the error unhandled for the caller.
		if(StringUtils2.isEmpty(errorOutput)){
			log.warn("使用 ftl 类型的错误处理需要指定ftl模板文件，请在配置文件中指定 error-output 参数");
			return false;
		}
		String message = throwable.getMessage();
		String detail = ErrorDispatcher.stackTraceToString(throwable);
		Map model = new HashMap();
		model.put("message", message);
		model.put("detail", detail);
		model.put("exception", throwable);
		model.put("request", request);
		model.put("session", request.getSession());
		String contentType = (String)config.get("content-type");
		String encoding = (String)config.get("encoding");
		try{
			// reset discards buffered output and headers. If the response is already committed, it
			// throws, and the catch turns that into false.
			response.reset();
			// Content type defaults to text/html and encoding to UTF-8 when their keys are missing
			// or empty.
			response.setContentType(StringUtils2.isEmpty(contentType) ? "text/html" : contentType);
			response.setCharacterEncoding(StringUtils2.isEmpty(encoding) ? "UTF-8" : encoding);
			TemplateEngine.processFileTemplate(errorOutput, model, response.getWriter());
			return true;
		}catch(Exception ex){
			log.warn("进行错误处理失败: " + ex.getMessage());
			return false;
		}
	}
}
