/*
 * Always aborts the query by throwing a FunctionException. FunctionRegistry.invoke turns it into
 * an error that carries only the message.
 */
package com.dorroro.sqlfunc;

import com.dorroro.query.QueryContext;

/**
 * 只接收一个参数，该函数给用户一个抛出自定义错误的机制<br>
 * ${exception(@key)} , ${exception(value:'error data error')}
 */
public class ExceptionFunction implements SqlFunction {

	@Override
	public SqlFragment execute(QueryContext qc, FunctionArg... args)
			throws Exception {
		if(args.length==0)throw new FunctionException("执行查询发生错误");
		// The message comes from the first argument's name, not from its value.
		throw new FunctionException(args[0].getName());
	}

	@Override
	public String getName() {
		return "exception";
	}

}
