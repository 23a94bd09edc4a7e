package com.dorroro.sqlfunc;

import com.dorroro.query.QueryContext;

/**
 * 自定义函数定义接口, 实现该接口完成自定义的函数处理
 */
public interface SqlFunction {
	
	/**
	 * 执行函数
	 * @param qc 查询上下文
	 * @param args 实际参数
	 */
	public SqlFragment execute(QueryContext qc,FunctionArg ...args)throws Exception;
	
	
	public String getName();

}
