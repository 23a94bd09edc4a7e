/*
 * Maps function names to SqlFunction instances and dispatches calls to them. A static block
 * registers the built-ins first and then the functions loaded from QueryConfig, so a configured
 * function with the same name replaces a built-in. invoke looks a function up by name, or falls
 * back to DefaultValueFunction when the name is empty. Every failure is rethrown as a plain
 * Exception.
 */
package com.dorroro.sqlfunc;

import com.dorroro.config5.QueryConfig;
import com.dorroro.query.QueryContext;
import com.dorroro.util5.CaseInsensitiveMap;
import com.dorroro.util5.StringUtils2;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 函数调用注册表
 */
public class FunctionRegistry {
	
	private static Log log = LogFactory.getLog(FunctionRegistry.class);
	
	private static SqlFunction defaultFunction = new DefaultValueFunction();
	
	/**
	 * Keyed by getName(); register overwrites any existing entry with the same key.
	 */
	private static Map functions = new CaseInsensitiveMap(true);
	
	static{
		register(new EndWithFunction());
		register(new StartWithFunction());
		register(new InFunction());
		register(new LikeFunction());
		register(new ExceptionFunction());
		register(new ArrayFunction());
		register(new EncryptFunction());
		register(new GuidFunction());
		//用户的新注册将替换模块中预定义的函数
		try {
			// A failure while loading is logged and swallowed, which leaves the built-ins
			// registered.
			SqlFunction[] list = QueryConfig.loadDefault().getFunctions();
			for(int i=0;i<list.length;i++)register(list[i]);
		} catch (Exception e) {
			log.error("初始化自定义函数失败", e);
		}
	}
	
	/**
	 * 函数实现调用<br>
	 * 1.有函数名称时，先找到该函数的实现类，然后执行函数，找不到函数实现类则抛出异常<br>
	 * 2.没有函数名称时，则使用默认的实现<br>
	 * 3.默认的函数实现时，只使用传入的第一个参数，该参数存储了传入的参数值<br>
	 * @param args 函数参数列表
	 */
	public static SqlFragment invoke(String name,QueryContext ctx,FunctionArg... args)throws Exception{
		try{
			if(!StringUtils2.isEmpty(name)){
				SqlFunction f = (SqlFunction)functions.get(name);
				// This exception is caught by the generic handler below, so the caller sees the
				// "执行函数 [name] 失败" message with this exception as cause.
				if(f==null)throw new Exception("不能处理函数 ["+name+"]");
				return f.execute(ctx,args);
			}
			else
				return defaultFunction.execute(ctx,args);
		}catch(FunctionException e){
			throw new Exception(e.getMessage());
		}catch(Exception e){
			// Other failures are wrapped with the original as cause. The message names the
			// function, or the first argument when the default function ran.
			throw new Exception(StringUtils2.isEmpty(name)?"处理参数 ["+args[0].getName()+"] 失败" : "执行函数 ["+name+"] 失败",e);
		}
	}
	
	/**
	 * 注册函数，如果已存在则替换之
	 */
	public static void register(SqlFunction f){
		functions.put(f.getName(), f);
	}
	
	/**
	 * 反注册函数
	 */
	public static void unregister(String ...name){
		for(int i =0;i<name.length;i++)functions.remove(name[i]);
	}
}
