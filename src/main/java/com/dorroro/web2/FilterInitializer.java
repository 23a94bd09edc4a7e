/*
 * Single callback that receives a servlet FilterConfig and may fail with ServletException.
 */
package com.dorroro.web2;

import javax.servlet.FilterConfig;
import javax.servlet.ServletException;

/**
 * 过滤器初始化
 */
public interface FilterInitializer {
	void init(FilterConfig filterConfig) throws ServletException;
}
