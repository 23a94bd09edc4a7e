/*
 * Produces a GUID and binds it as one "?" parameter, generated either in Java or by a database
 * query chosen by DbManager.getDbmsType(). When the first argument has a name, the same GUID is
 * also stored in the query context under that name. Later parts of the query can then reuse the
 * identical value.
 */
package com.dorroro.sqlfunc;

import com.dorroro.db.DbHelper;
import com.dorroro.db.DbManager;
import com.dorroro.query.QueryContext;
import com.dorroro.util5.StringUtils2;

/**
 * 生成 GUID, 并将结果赋值给变量
 */
public class GuidFunction implements SqlFunction {

	@Override
	public SqlFragment execute(QueryContext qc, FunctionArg... args)
			throws Exception {
		String varName = "";
		if (args.length > 0)
			varName = args[0].getName();
		// Mode 1 generates the GUID in Java and is the default. Mode 2, selected by a second
		// argument named "db", asks the database.
		int c = 1;
		
		if (args.length > 1) {
			if ("db".equalsIgnoreCase(args[1].getName()))
				c = 2;
			else if ("java".equalsIgnoreCase(args[1].getName()))
				c = 1;
			else
				throw new Exception("只支持java和db类型的GUID生成方式");
		}
		String guid = null;
		if (c == 1)
			guid = StringUtils2.newGuid();
		else if (c == 2) {
			String sql = null;
			// Only ORACLE, MYSQL, SQLSERVER and SYBASE have a query; any other type throws before
			// the database is called.
			switch (DbManager.getDbmsType()) {
			case DbManager.ORACLE:
				sql = "SELECT RAWTOHEX(SYS_GUID()) FROM DUAL";
				break;
			case DbManager.MYSQL:
				sql = "SELECT UUID()";
				break;
			case DbManager.SQLSERVER:
			case DbManager.SYBASE:
				sql = "SELECT NEWID()";
				break;
			default:
				throw new Exception(
						"只支持 ORACLE, MYSQL, SQLSERVER, SYBASE 等数据的GUID生成");
			}
			guid = (String) DbHelper.query(sql, DbHelper.arrayHandler);
		}
		SqlFragment f = new SqlFragment();
		f.setSql("?");
		f.setParams(guid);

		// With no arguments, or an empty first name, the GUID is only bound and not stored.
		if (!StringUtils2.isEmpty(varName))
			qc.setAttribute(varName, guid);
		return f;
	}

	@Override
	public String getName() {
		return "guid";
	}

}
