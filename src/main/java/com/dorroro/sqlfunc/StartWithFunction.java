/*
 * Appends a trailing % to one non-null argument value and binds it to " like ?". For example,
 * ${startwith(value:'abc')} binds "abc%" and matches text beginning with abc.
 */
package com.dorroro.sqlfunc;

import com.dorroro.query.QueryContext;

/**
 * 将传入的单个参数，自动应用 [startwith(something)] 的方式展开为 like xxx%
 * ${startwith(@key)} , ${startwith(value:'abc')}
 */
public class StartWithFunction implements SqlFunction {

	@Override
	public SqlFragment execute(QueryContext qc, FunctionArg... args)
			throws Exception {
		// A missing argument or a null value throws before any fragment is built.
		if(args==null||args.length<1)throw new Exception("[StartWith] 函数要求必需指定一个参数");
		if(args[0].getValue()==null){
			throw new Exception("参数 ["+args[0].getName()+"] 的值不能为空");
		}
		SqlFragment f = new SqlFragment();
		f.setSql(" like ?");
		f.setParams(new Object[]{args[0].getValue()+"%"});
		return f;
	}
	@Override
	public String getName() {
		return "startwith";
	}
}
