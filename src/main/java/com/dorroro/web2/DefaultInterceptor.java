package com.dorroro.web2;

import com.dorroro.template2.TemplateEngine;

import javax.servlet.ServletException;

/**
 * 对每个请求都处理 <b>TemplateEngine.resetConfiguration</b> 的调用<br/>
 * 设定优先级为最高
 */
public class DefaultInterceptor implements Interceptor2{

	/**
	 * 设定该拦截器的优先级为最高
	 * @return
	 * 		0（最高）
	 * @see com.dorroro.web2.Interceptor2#getOrder()
	 */
	@Override
	public int getOrder() {
		return 0;
	}

	/**
	 * 处理对 <b>TemplateEngine.resetConfiguration</b> 的调用
	 * @param task
	 * 		请求事件对应的上下文对象
	 * @return
	 * 		始终返回 true
	 * @throws ServletException
	 * 		方法不会抛出该异常
	 * @see com.dorroro.web2.Interceptor2#preHandle(com.dorroro.web2.RequestContext)
	 */
	@Override
	public boolean preHandle(RequestContext task) throws ServletException {
		//对用于模板解析的上下文进行重置
		TemplateEngine.resetConfiguration();
		return true;
	}

	/**
	 * 方法没有任何处理
	 * @param task
	 * 		请求事件对应的上下文对象
	 * @throws ServletException
	 * 		方法不会抛出该异常
	 * @see com.dorroro.web2.Interceptor2#postHandle(com.dorroro.web2.RequestContext)
	 */
	@Override
	public void postHandle(RequestContext task) throws ServletException {
	}

}
