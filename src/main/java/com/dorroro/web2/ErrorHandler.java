/*
 * Contract for error handlers: handle returns true when it dealt with the throwable.
 */
package com.dorroro.web2;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface ErrorHandler {
	/**
	 * @return true：错误已处理；false：错误未能处理
	 */
	public boolean handle(Throwable throwable, HttpServletRequest request, HttpServletResponse response, Map conf);
}
