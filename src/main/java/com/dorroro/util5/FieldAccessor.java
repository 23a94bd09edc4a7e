/*
 * Pairs a target object with one reflected field, as set up by Reflector.fieldOf. get and set make
 * the field accessible first, so private fields also work.
 */
package com.dorroro.util5;

import java.lang.reflect.Field;

/**
 * 属性访问包装
 */

public class FieldAccessor{
	Object target;
	Field field;
	
	public Object get() throws Exception {
		if(field == null || target == null) throw new NullPointerException();
		field.setAccessible(true);
		return field.get(target);
	}
	
	public void set(Object value) throws Exception {
		if (field == null || target == null) throw new NullPointerException();
		field.setAccessible(true);
		field.set(target, value);
	}
}
