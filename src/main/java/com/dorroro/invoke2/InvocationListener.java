/*
 * Callbacks ReflectInvoker runs around a reflective call: onBefore ahead of it, onAfter once it
 * returns, and onError when a later step fails.
 */
package com.dorroro.invoke2;

import java.lang.reflect.Method;

public interface InvocationListener {
	
	void onError(Object obj, Method m, Throwable ex,
			Object... arguments) throws Exception;
	void onBefore(Object obj, Method m,
			Object... arguments) throws Exception;
	void onAfter(Object obj, Method m,
			Object... arguments) throws Exception;
	
}
