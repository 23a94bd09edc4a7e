/*
 * Builds readable strings from arbitrary objects. describe prints numbers, strings, dates and
 * booleans directly and renders other beans as their readable properties, recursing through
 * mapToString, collectionToString and arrayToString for nested values. Number and date formatting
 * use two shared static formatters whose pattern each call sets again before formatting, so these
 * formatters carry state between calls. stackTraceToString separately captures a throwable's
 * printed stack trace as text.
 */
package com.renletro.util;

import java.beans.PropertyDescriptor;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

import com.dorroro.util5.StringUtils2;

public class ObjectFormatter {

	/**
	 * Shared by every caller; applyPattern changes this single instance.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat();
	private static DecimalFormat decimalFormat = new DecimalFormat();

	public static String formatNumber(Number number) {
		// Up to three fraction digits and no grouping, e.g. 1234.5678 becomes "1234.568" and 10
		// becomes "10".
		decimalFormat.applyPattern("##.###");
		return decimalFormat.format(number);
	}

	/**
	 * 方法将任意对象转换成可读字符串
	 * 
	 * @param obj
	 * @return String 可读字符串
	 * @throws Exception
	 *             反射异常
	 */
	public static String describe(Object obj) throws Exception {
		if (obj == null) {
			return "";
		}
		// Descriptors are fetched for every non-null object, even when a branch below never uses
		// them.
		PropertyDescriptor[] props = PropertyUtils.getPropertyDescriptors(obj);
		StringBuffer buf = new StringBuffer();
		Class cls = obj.getClass();
		if (obj instanceof Number) {
			buf.append(formatNumber((Number) obj));
		} else if (obj instanceof String) {
			buf.append((String) obj);
		} else if (obj instanceof Date) {
			buf.append(formatDate((Date) obj, null));
		} else if (obj instanceof Boolean) {
			buf.append(String.valueOf(obj));
		} else {
			// A Class object contributes nothing, so it describes as an empty string.
			if (isClassType(cls)) {
				// nothing to do...
			} else {
				buf.append("(");
				buf.append("Class=");
				buf.append(cls.getName());

				// Bean introspection includes the getClass() property, whose Class value describes
				// as empty, so output looks like "(Class=x.Y, class=, name=...)".
				for (int i = 0; i < props.length; i++) {
					PropertyDescriptor prop = props[i];
					if (PropertyUtils.isReadable(obj, prop.getName())) {
						buf.append(", ");
						buf.append(prop.getName());
						buf.append("=");
						Object value = PropertyUtils.getSimpleProperty(obj,
								prop.getName());
						Class type = prop.getPropertyType();
						// The declared type decides simple printing, so a Date property prints
						// through toString and a null simple value prints "null". Other values are
						// chosen by runtime type, and a null non-simple value describes as "".
						buf
								.append(isSimpleType(type) ? String
										.valueOf(value)
										: value instanceof Map ? mapToString((Map) value)
												: value instanceof Collection ? collectionToString((Collection) value)
														: value instanceof Object[] ? arrayToString((Object[]) value)
																: describe(value));
					}
				}
				buf.append(")");
			}
		}
		return buf.toString();
	}

	public static boolean isClassType(Class cls) {
		if (cls.equals(Class.class)) {
			return true;
		}
		return false;
	}

	/**
	 * char and Character are not listed, so those properties are described recursively like beans.
	 */
	public static boolean isSimpleType(Class type) {
		if (type.equals(int.class)) {
			return true;
		}
		if (type.equals(Integer.class)) {
			return true;
		}
		if (type.equals(long.class)) {
			return true;
		}
		if (type.equals(Long.class)) {
			return true;
		}
		if (type.equals(byte.class)) {
			return true;
		}
		if (type.equals(Byte.class)) {
			return true;
		}
		if (type.equals(short.class)) {
			return true;
		}
		if (type.equals(Short.class)) {
			return true;
		}
		if (type.equals(boolean.class)) {
			return true;
		}
		if (type.equals(Boolean.class)) {
			return true;
		}
		if (type.equals(float.class)) {
			return true;
		}
		if (type.equals(Float.class)) {
			return true;
		}
		if (type.equals(double.class)) {
			return true;
		}
		if (type.equals(Double.class)) {
			return true;
		}
		if (type.equals(String.class)) {
			return true;
		}
		if (type.equals(Date.class)) {
			return true;
		}
		if (type.equals(java.sql.Timestamp.class)) {
			return true;
		}
		return false;
	}

	public static String formatDate(Date date, String format) {
		// describe passes a null format, so dates reached through it use the yyyy-MM-dd fallback.
		if (date == null)
			return null;
		// When StringUtils2.isEmpty accepts format, yyyy-MM-dd is used.
		if (StringUtils2.isEmpty(format)) {
			format = "yyyy-MM-dd";
		}
		dateFormat.applyPattern(format);
		return dateFormat.format(date);
	}

	/**
	 * 将异常堆栈转换成字符串
	 * 
	 * @param ex
	 *            异常
	 * @return String 异常的堆栈信息
	 */
	public static String stackTraceToString(Throwable ex) {
		StringWriter sw=new StringWriter();
		PrintWriter pw=new PrintWriter(sw);
		// The trace is written into the StringWriter's buffer, which is then returned as text.
		ex.printStackTrace(pw);
		sw.flush();
		return sw.toString();
	}

	public static String collectionToString(Collection collection) throws Exception {
		if (collection == null) {
			// A null collection prints as "[]", the same as an empty one.
			return "[]";
		}
		return arrayToString(collection.toArray());
	}

	public static String arrayToString(Object[] objArray) throws Exception {
		StringBuffer buf = new StringBuffer();
		buf.append("[");
		if (objArray != null) {
			for (int i = 0; i < objArray.length; i++) {
				// A separator goes before every element except the first, e.g. "[1, a]".
				if (i > 0) {
					buf.append(", ");
				}
				buf.append(describe(objArray[i]));
			}
		}
		buf.append("]");
		return buf.toString();
	}

	public static String mapToString(Map valMap) throws Exception {
		StringBuffer buf = new StringBuffer();
		buf.append("{");
		if (valMap != null) {
			int i = 0;
			for (Iterator iterator = valMap.keySet().iterator(); iterator.hasNext();) {
				// Entries follow the key set's iteration order, and each value is looked up with
				// get, e.g. "{k=1, j=2}".
				if (i++ > 0) {
					buf.append(", ");
				}
				Object key = iterator.next();
				buf.append(describe(key));
				buf.append("=");
				buf.append(describe(valMap.get(key)));
			}
		}
		buf.append("}");
		return buf.toString();
	}
}
