/*
 * Registers the sncode SQL function and the sn-coder query processor when this module starts.
 */
package com.dorroro.autocode;

import com.dorroro.command3.QueryRunner;
import com.dorroro.module.Module;
import com.dorroro.sqlfunc.FunctionRegistry;

public class AutoCodePlugin implements Module {

	@Override
	public String getName() {
		return "自动编码";
	}

	@Override
	public void start() {
		FunctionRegistry.register(new SnCodeExpression());
		QueryRunner.register(new SnCoderHandler());

	}

}
