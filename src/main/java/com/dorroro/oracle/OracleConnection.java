/*
 * Wraps a JDBC connection for Oracle, and its check hook runs a one-row query against DUAL so that
 * a failing connection throws.
 */
package com.dorroro.oracle;

import com.dorroro.connection2.ConnectionWrapper;
import com.dorroro.db.DbHelper;
import com.dorroro.db.ValueExtractor;

import java.sql.Connection;

public class OracleConnection extends ConnectionWrapper {
	public OracleConnection(Connection connection) {
		super(connection);
	}

	@Override
	protected void check() throws Exception {
		// 一定要增加了 FROM dual才行，默认不给执行的！？
		DbHelper.query(this, "SELECT 1 FROM DUAL", (ValueExtractor) null);
	}
}
