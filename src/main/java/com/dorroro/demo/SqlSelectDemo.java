/*
 * Points DbManager at the SQL Server properties file, then runs a constant select. The id and name
 * columns are mapped onto ValidationRule, with a PageQuery passed along.
 */
package com.dorroro.demo;

import com.dorroro.db.DbHelper;
import com.dorroro.db.DbManager;
import com.dorroro.web2.ValidationRule;
import com.dorroro.web4.PageQuery;

public class SqlSelectDemo {

	public static void main(String[] args) throws Exception {
		DbManager.setConfigKey("jdbc_sqlserver.properties");
		String sql = "SELECT 1 as id,2 as name";
		DbHelper.query(sql,new PageQuery(), ValidationRule.class);
	}
}
