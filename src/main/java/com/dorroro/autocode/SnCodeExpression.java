/*
 * Exposes code generation as the SQL function sncode. The call is replaced by a "?" placeholder,
 * and the generated code is bound to it as a parameter.
 */
package com.dorroro.autocode;

import com.dorroro.query.QueryContext;
import com.dorroro.sqlfunc.FunctionArg;
import com.dorroro.sqlfunc.SqlFragment;
import com.dorroro.sqlfunc.SqlFunction;

/**
 * 自动生成编码表达式
 *
 */
public class SnCodeExpression implements SqlFunction {

	/**
	 * sncode(JHD)
	 */
	public SqlFragment execute(QueryContext context, FunctionArg... args) throws Exception {
		SqlFragment ret = new SqlFragment();
		if (args.length == 0) {
			throw new Exception("请传入要生成的编码的类型");
		}

		// 第一个参数，代表类型
		ret.setSql("?");
		// Only the first argument's name is used as the code type; any further arguments are
		// ignored.
		GeneratedCode code = CodeGenerator.generateCode(args[0].getName());

		// generateCode returns null on any failure, and that null is turned into an exception here
		// so the query stops.
		if (code == null) {
			throw new Exception("无法生成编码，请看详细的错误信息");
		}
		ret.setParams(new Object[] { code.toString() });

		return ret;
	}

	public String getName() {
		return "sncode";
	}

}
