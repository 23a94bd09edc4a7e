/*
 * Thrown from execute when only the message should reach the caller; FunctionRegistry.invoke
 * rethrows it without the original as cause.
 */
package com.dorroro.sqlfunc;

/**
 * 客户定义函数异常机制，在函数的execute里面抛出此异常，则系统仅将 FunctionException.getMessage() 显示给客户端<br>
 * 客户可以抛出自定义的异常，其它异常类型则可能会将堆栈信息提供给客户端
 */
public class FunctionException extends Exception {

	public FunctionException(String s) {
		super(s);
	}
}
