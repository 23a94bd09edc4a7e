/*
 * Wraps a callable statement's current result set in a ResultSetWrapper, setting the json flag
 * from the format BatchQuery stored for this thread.
 */
package com.dorroro.output;

import com.dorroro.db.CallableHandler;
import com.dorroro.query.ResultSetWrapper;

import java.sql.CallableStatement;

class CallResultMapper implements CallableHandler {

	@Override
	public Object handle(CallableStatement stmt) throws Exception {
		return readResult(stmt);
	}

	public ResultSetWrapper readResult(CallableStatement stmt) throws Exception {
		String format = (String) BatchQuery.formatHolder.get();
		// Returns null when the call produced no result set.
		if (stmt.getResultSet() == null) {
			return null;
		}
		return new ResultSetWrapper(stmt.getResultSet(), "json".equalsIgnoreCase(format));
	}
}
