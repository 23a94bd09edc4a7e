/*
 * Wraps a JDBC connection for MySQL, and its check hook runs SELECT 1 through DbHelper so that a
 * failing connection throws.
 */
package com.dorroro.mysql;

import com.dorroro.connection2.ConnectionWrapper;
import com.dorroro.db.DbHelper;
import com.dorroro.db.ValueExtractor;

import java.sql.Connection;

public class MySqlConnection extends ConnectionWrapper {

	public MySqlConnection(Connection connection) {
		super(connection);
	}

	@Override
	protected void check() throws Exception {
		DbHelper.query(this, "SELECT 1", (ValueExtractor) null);
	}
}
