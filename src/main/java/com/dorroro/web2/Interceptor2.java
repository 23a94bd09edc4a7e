/*
 * Ordered interceptor contract: preHandle returns a boolean when preparing, and postHandle runs on
 * completion.
 */
package com.dorroro.web2;

import javax.servlet.ServletException;

public interface Interceptor2 {
	int getOrder();
	/**
	 * 准备处理
	 */
	boolean preHandle(RequestContext context)throws ServletException;
	/**
	 * 完成处理
	 */
	void postHandle(RequestContext context)throws ServletException;
}
