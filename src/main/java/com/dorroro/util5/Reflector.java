/*
 * Builds FieldAccessor and MethodInvoker objects bound to a target, and rejects a null target with
 * NullPointerException.
 */
package com.dorroro.util5;

/**
 * 反射器
 */

public class Reflector {
	
	/**
	 * 获得属性访问器
	 */
	public static FieldAccessor fieldOf(Object obj, String name) throws Exception {
		if(obj == null) throw new NullPointerException();
		FieldAccessor accessor = new FieldAccessor();
		accessor.target = obj;
		// getDeclaredField sees only the runtime class's own fields, not inherited ones.
		accessor.field = obj.getClass().getDeclaredField(name);
		return accessor;
	}
	
	/**
	 * 获得方法调用器
	 */
	public static MethodInvoker methodOf(Object obj, String name, Class... paramTypes) throws Exception {
		if (obj == null) throw new NullPointerException();
		MethodInvoker accessor = new MethodInvoker();
		accessor.target = obj;
		// getMethod finds public methods, including inherited ones.
		accessor.method = obj.getClass().getMethod(name, paramTypes);
		return accessor;
	}
}
