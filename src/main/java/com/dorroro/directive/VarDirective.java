/*
 * SQL function "var" that turns a SCOPE.NAME reference into a bound "?" placeholder whose
 * parameter is that variable's value from VariableManager.
 */
package com.dorroro.directive;

import com.dorroro.query.QueryContext;
import com.dorroro.sqlfunc.FunctionArg;
import com.dorroro.sqlfunc.SqlFragment;
import com.dorroro.sqlfunc.SqlFunction;
import com.dorroro.variable.VariableManager;

public class VarDirective implements SqlFunction {

	@Override
	public SqlFragment execute(QueryContext context, FunctionArg... args) throws Exception {
		if(args.length < 1){
			throw new Exception("必需输入变量参数，格式如：[var(SCOPE.NAME)]");
		}
		SqlFragment r = new SqlFragment();
		r.setSql("?");
		// The argument's value is used before its name, and the key splits at the first dot, so
		// "SESSION.user.id" gives scope "SESSION" and name "user.id".
		String key = args[0].getValue() == null ? args[0].getName() : (String)args[0].getValue();
		int pos = key.indexOf(".");
		if(pos < 0){
			throw new Exception("请输入正确的参数，格式如：[var(SCOPE.NAME)]");
		}
		r.setParams(VariableManager.getInstance().getValue(key.substring(0, pos), key.substring(pos + 1)));
		return r;
	}

	@Override
	public String getName() {
		return "var";
	}
}
