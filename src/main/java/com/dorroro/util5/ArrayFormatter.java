package com.dorroro.util5;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/**
 * Readable text of values for logs and console output: arrays, collections, maps and beans
 * are written out element by element.
 */
public class ArrayFormatter {

	public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static String format(Object o) {
		StringBuilder sb = new StringBuilder();
		append(sb, o, 0);
		return sb.toString();
	}

	public static String format(Date date, String pattern) {
		return formatDate(date, pattern);
	}

	public static String formatDate(Date date, String pattern) {
		return date == null ? "" : new SimpleDateFormat(pattern).format(date);
	}

	/** Plain digits, never an exponent: 1.0E10 becomes 10000000000. */
	public static String formatNumber(Number n) {
		if (n == null) {
			return "";
		}
		if ((n instanceof Double || n instanceof Float)
				&& (Double.isNaN(n.doubleValue()) || Double.isInfinite(n.doubleValue()))) {
			return n.toString();
		}
		return new BigDecimal(n.toString()).stripTrailingZeros().toPlainString();
	}

	public static String formatDouble(Double d) {
		return formatNumber(d);
	}

	public static String stackTrace(Throwable t) {
		if (t == null) {
			return "";
		}
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		t.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}

	public static String getStackTrace(Throwable t) {
		return stackTrace(t);
	}

	private static void append(StringBuilder sb, Object o, int depth) {
		if (o == null) {
			sb.append("null");
		} else if (depth > 8) {
			sb.append(o);
		} else if (o instanceof Date) {
			sb.append(formatDate((Date) o, DATE_TIME_PATTERN));
		} else if (o.getClass().isArray()) {
			sb.append('[');
			for (int i = 0; i < Array.getLength(o); i++) {
				if (i > 0) {
					sb.append(", ");
				}
				append(sb, Array.get(o, i), depth + 1);
			}
			sb.append(']');
		} else if (o instanceof Collection) {
			sb.append('[');
			for (Iterator it = ((Collection) o).iterator(); it.hasNext();) {
				append(sb, it.next(), depth + 1);
				if (it.hasNext()) {
					sb.append(", ");
				}
			}
			sb.append(']');
		} else if (o instanceof Map) {
			sb.append('{');
			for (Iterator it = ((Map) o).entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				append(sb, e.getKey(), depth + 1);
				sb.append('=');
				append(sb, e.getValue(), depth + 1);
				if (it.hasNext()) {
					sb.append(", ");
				}
			}
			sb.append('}');
		} else if (hasOwnToString(o.getClass())) {
			sb.append(o);
		} else {
			appendBean(sb, o, depth);
		}
	}

	private static boolean hasOwnToString(Class c) {
		try {
			return c.getName().startsWith("java.") || c.isEnum()
					|| c.getMethod("toString").getDeclaringClass() != Object.class;
		} catch (NoSuchMethodException e) {
			return true;
		}
	}

	/** A bean as Name{property=value, ...}, from its public getters. */
	private static void appendBean(StringBuilder sb, Object o, int depth) {
		sb.append(o.getClass().getSimpleName()).append('{');
		Method[] methods = o.getClass().getMethods();
		boolean first = true;
		for (int i = 0; i < methods.length; i++) {
			Method m = methods[i];
			String name = m.getName();
			int start = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
			if (start == 0 || name.length() == start || m.getParameterTypes().length != 0
					|| Modifier.isStatic(m.getModifiers()) || m.getDeclaringClass() == Object.class) {
				continue;
			}
			if (!first) {
				sb.append(", ");
			}
			first = false;
			sb.append(Character.toLowerCase(name.charAt(start))).append(name.substring(start + 1)).append('=');
			try {
				append(sb, m.invoke(o), depth + 1);
			} catch (Exception e) {
				sb.append('?');
			}
		}
		sb.append('}');
	}
}
