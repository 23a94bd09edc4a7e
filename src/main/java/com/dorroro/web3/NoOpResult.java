/*
 * Struts result whose execute does nothing, so the result stage writes no output.
 */
package com.dorroro.web3;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.Result;

/**
 * 简单的Result实现类，表示不进行任何操作
 */
public class NoOpResult implements Result {

	public void execute(ActionInvocation invocation) throws Exception {

	}
}
