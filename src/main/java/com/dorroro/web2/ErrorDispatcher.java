/*
 * Sends an exception to the handler chosen by a type string: "ftl" and "jsp" use built-in
 * handlers, and "custom" builds a handler from the error-handler parameter. Every call logs the
 * error first. An unknown type or a failed custom setup returns false, and DsFilter then rethrows
 * the error as a ServletException.
 */
package com.dorroro.web2;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorroro.util5.ObjectFactory;
import com.dorroro.util5.StringUtils2;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 用于根据设定的错误处理器分发错误至对应的错误处理器对象处理
 */
public class ErrorDispatcher{
	private static ErrorHandler freemarkerHandler=new FtlErrorHandler();
	private static ErrorHandler jspHandler=new JspErrorHandler();
	/**
	 * Created on the first custom dispatch and then reused for all later calls, even if params
	 * later name another class.
	 */
	private static ErrorHandler customHandler;
	private static Log log=LogFactory.getLog(ErrorDispatcher.class);
	
	/**
	 * Returns the full stack trace of the error as one string.
	 */
	public static String stackTraceToString(Throwable error){
		StringWriter sw=new StringWriter();
		ThrowableExtension.printStackTrace(error,new PrintWriter(sw));
		return sw.toString();
	}
	
	/**
	 * 根据当前请求的匹配模式来设定错误处理器
	 * @param matchPattern
	 * 		当前请求的匹配模式
	 * @param error
	 * 		要处理的异常实例
	 * @param req
	 * 		当前请求对象
	 * @param resp
	 * 		当前响应响应
	 * @param params
	 * 		当前的响应参数集
	 * @return
	 * 		错误处理器的处理结果，没有可用的错误处理器时为 false
	 */
	public static boolean dispatchError(String matchPattern,Throwable error,HttpServletRequest req,HttpServletResponse resp,Map params){
		LogUtil.error("系统发生异常",error);
		ErrorHandler handler=null;
		if ("ftl".equalsIgnoreCase(matchPattern)) handler=freemarkerHandler;
		else if ("jsp".equalsIgnoreCase(matchPattern)) handler=jspHandler;
		else if ("custom".equalsIgnoreCase(matchPattern)){
			// If creation fails, the field stays null, so the next custom dispatch tries again.
			if (customHandler==null){
				String className=(String)params.get("error-handler");
				if (StringUtils2.isEmpty(className)) {
					log.warn("使用 custom 类型的错误处理，必需指定 error-handler 参数的值");
					return false;
				}
				try{
					customHandler=(ErrorHandler)ObjectFactory.createInstance(ErrorHandler.class,className);
				}catch (Exception e){
					log.error("初始化错误处理其失败，请确保类 "+className+" 存在并拥有一个空参数的构造方法");
					return false;
				}
			}
			handler=customHandler;
		} else
			return false;
		return handler.handle(error,req,resp,params);
	}

}
