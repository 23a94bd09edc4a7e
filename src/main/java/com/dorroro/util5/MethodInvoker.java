/*
 * Pairs a target with a reflected method from Reflector.methodOf and invokes it with the given
 * arguments.
 */
package com.dorroro.util5;

import java.lang.reflect.Method;

/**
 * 方法调用包装
 */

public class MethodInvoker {
	Object target;
	Method method;
	
	public Object invoke(Object... params) throws Exception {
		if(method == null || target == null) throw new NullPointerException();
		return method.invoke(target, params);
	}
}
