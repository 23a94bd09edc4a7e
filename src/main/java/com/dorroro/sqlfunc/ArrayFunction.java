/*
 * Resolves one element from a collection held in the query context and binds it as a single "?"
 * placeholder. The first argument's name is the attribute key, the second's name is parsed as the
 * index, and an optional third name picks a conversion type. The returned fragment carries the
 * converted element as its only parameter.
 */
package com.dorroro.sqlfunc;

import com.dorroro.db.SqlTypeValue;
import com.dorroro.query.QueryContext;
import com.dorroro.util5.StringUtils2;

import java.util.List;

/**
 * 在数组函数中使用下标的方式，从数组或者集合中获取一个元素，用于SQL语句的变量绑定<br>
 * 数组或者集合的名称 _arr，索引下标 0， 请把变量设置为 int 类型， 则支持格式为：<br>
 * 					_arr, 0 ,int <br>
 * ${array("arr", 0)}
 * ${array("_arr", 0)}
 */
public class ArrayFunction implements SqlFunction {

	@Override
	public SqlFragment execute(QueryContext qc, FunctionArg... args)
			throws Exception {
		// Key and index are required; the type defaults to "string", which matches no branch below
		// and so leaves the element unconverted.
		if (args.length < 2)
			throw new Exception("array函数至少需要提供两个参数");
		String name = args[0].getName(), index = args[1].getName(), type = "string";
		if (args.length > 2)
			type = args[2].getName();
		// A key that is absent from the attributes, or maps to null, is rejected before the index
		// is parsed.
		Object v = qc.getAttributes().get(name);
		if (v == null)
			throw new Exception("不存在名称为 [" + name + "] 的数组或者集合");
		Integer idx = StringUtils2.toInteger(index);
		if (idx == null)
			throw new Exception("无效的下标 [" + index + "]");
		// A plain String attribute is bound whole and the index is ignored. List and String[]
		// values are indexed, so an index past the end throws.
		if (!(v instanceof String)) {
			if (!(v instanceof String[])) {
				if (v instanceof List)
					v = ((List) v).get(idx.intValue());
				else
					throw new Exception(
							"array函数目前只支持String和String[]类型的数据");
			} else {
				v = ((String[]) v)[idx.intValue()];
			}
		}
		// Example: with _arr = {"a","7"}, index 1 and type int, the result is Integer 7. An
		// unrecognised type keeps the element as fetched.
		if ("int".equalsIgnoreCase(type))
			v = StringUtils2.toInteger(asString(v));
		else if ("long".equalsIgnoreCase(type))
			v = StringUtils2.toLong(asString(v));
		else if (("float".equalsIgnoreCase(type))
				|| ("double".equalsIgnoreCase(type)))
			v = StringUtils2.toDouble(asString(v));
		else if ("date".equalsIgnoreCase(type))
			v = SqlTypeValue.dateOrNull(StringUtils2.toDate(asString(v),
					"yyyy-MM-dd"));
		SqlFragment f = new SqlFragment();
		f.setSql("?");
		f.setParams(v);
		return f;
	}

	@Override
	public String getName() {
		return "array";
	}

	private static String asString(Object o) {
		return o == null ? null : o.toString();
	}
}
