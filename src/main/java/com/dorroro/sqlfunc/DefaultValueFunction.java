/*
 * Binds the first argument's value as a single "?" placeholder, converting it according to the
 * argument's declared type. FunctionRegistry falls back to this function when a call has no
 * function name. For that reason getName returns null and it is never looked up by name. Only
 * args[0] is read; any further arguments are ignored.
 */
package com.dorroro.sqlfunc;

import com.dorroro.db.SqlTypeValue;
import com.dorroro.query.QueryContext;
import com.dorroro.util5.StringUtils2;

import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

/**
 * 传入参数值
 * 无注册名称
 */
public class DefaultValueFunction implements SqlFunction {


	@Override
	public SqlFragment execute(QueryContext qc, FunctionArg... args)
			throws Exception {
		SqlFragment r = new SqlFragment();
		r.setSql("?");
		// A null or empty argument list is rejected by the else branch at the end.
		if (args!=null&&args.length>0) {
			FunctionArg arg = args[0];
			String type = arg.getType();
			// With no declared type, the value is bound exactly as supplied.
			if (StringUtils2.isEmpty(type)) {
				r.setParams(args[0].getValue());
			} else {
				if ("string".equalsIgnoreCase(type)) {
					// For each scalar type, an empty textual value binds a SqlTypeValue built from
					// the matching java.sql.Types constant, rather than an empty string or a
					// failed parse.
					if (StringUtils2.isEmpty(StringUtils2.asString(arg.getValue()))) {
						r.setParams(SqlTypeValue.ofType(Types.VARCHAR));
					} else
						r.setParams(StringUtils2.asString(arg.getValue()));
				} else if ("int".equalsIgnoreCase(type)) {
					if (StringUtils2.isEmpty(StringUtils2.asString(arg.getValue()))) {
						r.setParams(SqlTypeValue.ofType(Types.INTEGER));
					} else {
						// A non-empty value that does not parse raises an exception naming the
						// argument and its value. For example, "12a" fails with type int.
						Integer val = StringUtils2.toInteger(StringUtils2.asString(arg.getValue()));
						if (val == null)
							throw new Exception("传入的参数 [ " + arg.getName() + ": "
									+ arg.getValue() + "] 不能转换为 int 类型");
						r.setParams(val);
					}
				} else if ("long".equalsIgnoreCase(type)) {
					if (StringUtils2.isEmpty(StringUtils2.asString(arg.getValue()))) {
						r.setParams(SqlTypeValue.ofType(Types.BIGINT));
					} else {
						Long val = StringUtils2.toLong(StringUtils2.asString(arg.getValue()));
						if (val == null)
							throw new Exception("传入的参数 [ " + arg.getName() + ": "
									+ arg.getValue() + "] 不能转换为 long 类型");
						r.setParams(val);
					}
				} else if ("date".equalsIgnoreCase(type)) {
					if (StringUtils2.isEmpty(StringUtils2.asString(arg.getValue()))) {
						r.setParams(SqlTypeValue.ofType(Types.DATE));
					} else {
						// A java.util.Date passes through unchanged; otherwise the text is parsed
						// with the yyyy-MM-dd pattern. The result is bound as a
						// java.sql.Timestamp, so a passed Date keeps its time of day.
						Date d = arg.getValue() instanceof Date ? (Date)arg.getValue(): 
							StringUtils2.toDate(
								StringUtils2.asString(arg.getValue()),
								"yyyy-MM-dd");
						if (d == null)
							throw new Exception("传入的参数 [ " + arg.getName() + ": "
									+ arg.getValue() + "] 不能转为 date 类型");
						r.setParams(new Timestamp(d.getTime()));
					}

				} else if ("datetime".equalsIgnoreCase(type)) {
					if (StringUtils2.isEmpty(StringUtils2.asString(arg.getValue()))) {
						// Empty datetime differs from the other types: it binds
						// SqlTypeValue.dateOrNull of a null Date rather than an ofType marker.
						r.setParams(SqlTypeValue
								.dateOrNull((java.util.Date) null));
					} else {
						// Works like date, but the text pattern also includes hours, minutes and
						// seconds.
						Date d = arg.getValue() instanceof Date ? (Date)arg.getValue(): 
							StringUtils2.toDate(
								StringUtils2.asString(arg.getValue()),
								"yyyy-MM-dd kk:mm:ss");
						if (d == null)
							throw new Exception("传入的参数 [ " + arg.getName() + ": "
									+ arg.getValue() + "] 不能转为 datetime 类型");
						r.setParams(new Timestamp(d.getTime()));
					}
				} else if ("float".equalsIgnoreCase(type)) {
					if (StringUtils2.isEmpty(StringUtils2.asString(arg.getValue()))) {
						r.setParams(SqlTypeValue.ofType(Types.FLOAT));
					} else {
						Float val = StringUtils2.toFloat(StringUtils2.asString(arg.getValue()));
						if (val == null)
							throw new Exception("传入的参数 [ " + arg.getName() + ": "
									+ arg.getValue() + "] 不能转为 float 类型");
						r.setParams(val);
					}
				} else if ("double".equalsIgnoreCase(type)) {
					if (StringUtils2.isEmpty(StringUtils2.asString(arg.getValue()))) {
						r.setParams(SqlTypeValue.ofType(Types.DOUBLE));
					} else {
						Double val = StringUtils2.toDouble(StringUtils2.asString(arg.getValue()));
						if (val == null)
							throw new Exception("传入的参数 [ " + arg.getName() + ": "
									+ arg.getValue() + "] 不能转为 double 类型");
						r.setParams(val);
					}

				} else if ("bytes".equalsIgnoreCase(type)) {
					// For bytes, null becomes an empty byte array and byte[] passes through.
					// Anything else goes through String.getBytes(), which uses the platform
					// default charset.
					Object val = arg.getValue();
					if (val == null){
						r.setParams(new byte[0]);
					}else{
						if(val instanceof byte[]){
							r.setParams(val);
						}else{
							r.setParams(StringUtils2.asString(arg.getValue()).getBytes());
						}
					}
				}else {
					// Any other type name binds the value unchanged, the same as having no type.
					r.setParams(arg.getValue());
				}

			}
		} else
			throw new Exception("使用默认函数参数不能为空");
		return r;
	}

	@Override
	public String getName() {
		// A null name keeps this function out of the registry map; it is reached only through
		// FunctionRegistry's defaultFunction.
		return null;
	}

}
