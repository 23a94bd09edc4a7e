/*
 * Wraps a JDBC connection and checks it by running "SELECT 1" on itself through DbHelper.
 */
package com.dorroro.metadata;

import com.dorroro.db.DbHelper;
import com.dorroro.db.ValueExtractor;
import com.dorroro.connection2.ConnectionWrapper;

import java.sql.Connection;

public class ConnectionPinger extends ConnectionWrapper {

	public ConnectionPinger(Connection connection) {
		super(connection);
	}

	@Override
	protected void check() throws Exception {
		
		DbHelper.query((Connection) this, "SELECT 1", (ValueExtractor) null);
	}

}
