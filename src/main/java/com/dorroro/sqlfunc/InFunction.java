/*
 * Expands every argument value into one " in (?,?,...)" clause with one bound parameter per
 * element. Arrays, collections and comma-separated strings are flattened element by element.
 * appendValue converts each element by its argument's type and keeps the placeholder list and the
 * parameter list in step.
 */
package com.dorroro.sqlfunc;

import com.dorroro.query.QueryContext;
import com.dorroro.util5.StringUtils2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 将传入的一个或者多个参数展开为 in (?,?,?)
 */
public class InFunction implements SqlFunction {
	
	// 将一个值添加到参数列表中
	private void appendValue(Object value, String type, List pre, List params)
			throws Exception {
		// Adding one "?" per value keeps the placeholder count equal to the parameter count, so
		// positions line up.
		pre.add("?");
		// Only int, float, date and datetime convert. Any other type, including long, double or
		// none, binds String.valueOf of the value.
		if ("int".equalsIgnoreCase(type)) {
			value = StringUtils2.toInteger(String.valueOf(value));
		} else if ("float".equalsIgnoreCase(type)) {
			value = StringUtils2.toFloat(String.valueOf(value));
		} else if ("date".equalsIgnoreCase(type)) {
			value = StringUtils2.toDate(String.valueOf(value),
					"yyyy-MM-dd");
		} else if ("datetime".equalsIgnoreCase(type)) {
			value = StringUtils2.toDate(String.valueOf(value),
				"yyyy-MM-dd kk:mm:ss");
		} else {
			value = String.valueOf(value);
		}
		params.add(value);
	}
	
	public static void main(String[] args) throws Exception{
		
		String[] p  = new String[2];
		
		// Prints whether a String[] counts as an Object[]. It does, which is why the Object[]
		// branch below also handles String arrays.
		System.out.println(p instanceof Object[]);
	}

	@Override
	public SqlFragment execute(QueryContext qc, FunctionArg... args)
			throws Exception {
		SqlFragment f = new SqlFragment();
		List pre = new ArrayList(), params = new ArrayList();
		for (int i = 0; i < args.length; i++) {
			FunctionArg a = args[i];
			Object k = a.getValue();
			//基本类型数组需要特殊处理
			if (k instanceof int[]) {
				int[] arrs = (int[]) k;
				for (int r : arrs) {
					appendValue(r, a.getType(), pre, params);
				}
			} else if (k instanceof long[]) {
				long[] arrs = (long[]) k;
				for (long r : arrs)
					appendValue(r, a.getType(), pre, params);
			} else if (k instanceof double[]) {
				double[] arrs = (double[]) k;
				for (double r : arrs)
					appendValue(r, a.getType(), pre, params);
			} else if (k instanceof float[]) {
				float[] arrs = (float[]) k;
				for (float r : arrs)
					appendValue(r, a.getType(), pre, params);
			} else if (k instanceof Object[]) {
				Object[] arrs = (Object[]) k;
				for (int j = 0; j < arrs.length; j++)
					appendValue(arrs[j], a.getType(), pre, params);
			} else if (k instanceof Collection) {
				Collection arrs = (Collection) k;
				for (Object j : arrs)
					appendValue(j, a.getType(), pre, params);
			} else if (k instanceof String) {
				// Example: "1,2,3" with type int gives " in (?,?,?)" and params [1,2,3]. Spaces
				// after commas are kept in each piece.
				String[] arrs = ((String) k).split(",");
				for (String kv : arrs) {
					appendValue(kv, a.getType(), pre, params);
				}
			} else {
				// Any other single value, null included, becomes exactly one placeholder.
				appendValue(k, a.getType(), pre, params);
			}
		}
		// An argument with no elements adds nothing; if no argument adds any, the clause is " in
		// ()".
		f.setSql(" in ("
				+ StringUtils2.join((String[]) pre.toArray(new String[pre.size()]),
						",") + ")");
		f.setParams(params.toArray());
		return f;
	}

	@Override
	public String getName() {
		return "in";
	}

}
