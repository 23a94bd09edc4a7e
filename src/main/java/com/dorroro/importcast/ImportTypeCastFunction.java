/*
 * Builds the SQL for ImportTypeCast(column, type), which converts a column to a target type. The
 * type is matched without regard to case: the VARCHAR types and any unknown type pass the column
 * through unchanged. DATE gives TO_DATE(col,'YYYY-MM-DD'), and NUMBER gives TO_NUMBER(col).
 */
package com.dorroro.importcast;

import com.dorroro.query.QueryContext;
import com.dorroro.sqlfunc.FunctionArg;
import com.dorroro.sqlfunc.SqlFragment;
import com.dorroro.sqlfunc.SqlFunction;

public class ImportTypeCastFunction implements SqlFunction {

	@Override
	public SqlFragment execute(QueryContext context, FunctionArg... args) throws Exception {
		SqlFragment ret = new SqlFragment();
		if ( args.length < 2 ) {
			throw new Exception("参数不正确，必需提供两个参数。[ImportTypeCast(字段名,目标字段类型)]");
		}
		// Both argument names are used as raw SQL text, and any arguments beyond the second are
		// ignored.
		String oldName = args[0].getName();
		String newType = args[1].getName();
		if ( "NVARCHAR2".equalsIgnoreCase(newType) ||
			 "VARCHAR".equalsIgnoreCase(newType) ||
			 "VARCHAR2".equalsIgnoreCase(newType) ) {
			ret.setSql(oldName);
		} else if ( "DATE".equalsIgnoreCase(newType) ){
			ret.setSql("TO_DATE(" + oldName + ",'YYYY-MM-DD')");
		} else if ( "NUMBER".equalsIgnoreCase(newType) ) {
			ret.setSql("TO_NUMBER(" + oldName + ")");
		} else {
			ret.setSql(oldName);
		}
		return ret;
	}

	@Override
	public String getName() {
		return "ImportTypeCast";
	}

}
