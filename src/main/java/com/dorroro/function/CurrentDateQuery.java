/*
 * Value provider that asks the database for its current time, using the statement form that
 * matches the configured DBMS type.
 */
package com.dorroro.function;

import com.dorroro.db.DbHelper;
import com.dorroro.db.DbManager;
import com.dorroro.variable.ScopedValue;
import com.dorroro.variable.ValueProvider;
import com.dorroro.web2.LogUtil;

public class CurrentDateQuery implements ValueProvider {

	@Override
	public Object get() {
		try{
			int dbType = DbManager.getDbmsType();
			String sql = null;
			// 按数据库类型选择取当前时间的语句
			switch(dbType){
				case DbManager.MYSQL: sql = "SELECT NOW()"; break;
				case DbManager.DB2: sql = "SELECT CURRENT TIMESTAMP  FROM SYSIBM.SYSDUMMY1"; break;
				default: sql = "SELECT SYSDATE FROM DUAL";
			}
			return DbHelper.query(sql, DbHelper.keyedHandler);
		}
		catch(Exception e){
			// On failure the error is logged and get returns null.
			LogUtil.error("获取当前日期失败", e);
		}
		return null;
	}

	@Override
	public void set(ScopedValue... values) {}
}
