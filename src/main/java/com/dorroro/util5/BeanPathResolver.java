/*
 * Walks a dot-separated path through nested maps, lists, arrays and JavaBean properties to fetch
 * one value, and keeps two fixed sets of classes for exact-type checks. getByPath resolves each
 * segment against the current object and passes the result on to the next segment. The static
 * lists are filled once at class load and are only read afterwards.
 */
package com.dorroro.util5;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.dorroro.web2.ValidationRule;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * bean节点对象解析
 */

public class BeanPathResolver {
	
	/**
	 * Lists exact classes treated as simple values; they are matched by equality, so subclasses of
	 * listed types are not included.
	 */
	private static ArrayList simpleTypes = new ArrayList();
    private static ArrayList objectTypes = new ArrayList();
    
	static
    {
        simpleTypes.add(String.class);
        simpleTypes.add(Date.class);
        simpleTypes.add(java.util.Date.class);
        simpleTypes.add(Integer.class);
        simpleTypes.add(Long.class);
        simpleTypes.add(Float.class);
        simpleTypes.add(Double.class);
        simpleTypes.add(Byte.class);
        simpleTypes.add(Short.class);
        simpleTypes.add(Boolean.class);
        simpleTypes.add(int.class);
        simpleTypes.add(long.class);
        simpleTypes.add(double.class);
        simpleTypes.add(float.class);
        simpleTypes.add(short.class);
        simpleTypes.add(byte.class);
        simpleTypes.add(boolean.class);
        
        objectTypes.add(Class.class);
        objectTypes.add(Object.class);
    }
	
	public static Object getByPath(Object bean, String path) throws Exception {
		String[] pathParts = path.split("\\.");
		// A null bean, or a path that StringUtils2.isEmpty judges empty, returns the bean itself
		// unchanged.
		if (bean == null || StringUtils2.isEmpty(path)) {
			return bean;
		}
		Object current = bean;
		for(int i=0;i<pathParts.length;i++) {
			// Segments are trimmed, so "strs . 0" resolves the same as "strs.0".
			String fieldName = pathParts[i].trim();
			if(current instanceof Map){
				Map cm = (Map)current;
				// A missing key yields null, and the next segment then hands that null to
				// PropertyUtils.
				current = cm.get(fieldName);
			}else if(current instanceof List){
				List list = (List) current;
				// Lists and arrays need a segment that StringUtils2.toInteger can parse; otherwise
				// an Exception names the bad segment.
				Integer index = StringUtils2.toInteger(fieldName);
				if (index == null) {
					throw new Exception("不正确的下标值 ["+fieldName+"]");
				}
				current = list.get(index);
			}else if(isArrayValue(current)) {
				Integer index = StringUtils2.toInteger(fieldName);
				if (index == null) {
					throw new Exception("不正确的下标值 ["+fieldName+"]");
				}
				if(current instanceof Object[]){
					// Primitive elements are autoboxed, so int[]{1,2,3} with segment "1" gives
					// Integer 2.
					current = ((Object[])current)[index];
				}else if(current instanceof double[]){
					current = ((double[])current)[index];
				}else if(current instanceof long[]){
					current = ((long[])current)[index];
				}else if(current instanceof float[]){
					current = ((float[])current)[index];
				}else if(current instanceof int[]){
					current = ((int[])current)[index];
				}else if(current instanceof short[]){
					current = ((short[])current)[index];
				}else if(current instanceof byte[]){
					current = ((byte[])current)[index];
				}
			}else {
				// Any other object, including char[] and boolean[], is read as a bean property
				// through commons-beanutils PropertyUtils.
				current = PropertyUtils.getProperty(current, fieldName);
			}
		}
 		return current;
	}
	
	
	/**
	 * Sample run: "" prints the map, "strs.0" prints hello and "strs2.1" prints 2.
	 */
	public static void main(String[] args) throws Exception {
		Map beanMap = new HashMap();
		List items = new ArrayList();
		items.add("hello");
		items.add("kinz");
		beanMap.put("strs", items);
		int[] nums = new int[]{1,2,3};
		beanMap.put("strs2", nums);
		
		String p = "";
		System.out.println(getByPath(beanMap,p));
		p = "strs";
		System.out.println(getByPath(beanMap,p));
		p = "strs.0";
		System.out.println(getByPath(beanMap,p));
		p = "strs.1";
		System.out.println(getByPath(beanMap,p));
		p = "strs2.0";
		System.out.println(getByPath(beanMap,p));
		p = "strs2.1";
		System.out.println(getByPath(beanMap,p));
		
		ValidationRule bean = new ValidationRule();
		bean.setLabel("test");
		
		p = "";
		System.out.println(getByPath(bean,p));
	}


	/**
	 * 是否是简单类型
	 */
	public static boolean isSimpleType(Class clz)
    {
        return simpleTypes.contains(clz);
    }

	private static boolean isArrayValue(Object value) {
		return value instanceof Object[] ||
		value instanceof double[] ||
		value instanceof long[] ||
		value instanceof float[] ||
		value instanceof int[] ||
		value instanceof short[] ||
		value instanceof byte[];
	}

	/**
	 * 是否是特定类型
	 */
	public static boolean isSpecialType(Class clz)
    {
        // Only Class and Object themselves match.
        return objectTypes.contains(clz);
    }
}
