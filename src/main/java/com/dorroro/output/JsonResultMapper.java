/*
 * Wraps each result set in a ResultSetWrapper whose json flag comes from the format BatchQuery
 * stored for this thread; with no format set on the thread, the flag is false.
 */
package com.dorroro.output;

import com.dorroro.db.ValueExtractor;
import com.dorroro.query.ResultSetWrapper;

import java.sql.ResultSet;

class JsonResultMapper implements ValueExtractor {

	public ResultSetWrapper toResult(ResultSet rs) throws Exception {
		String format = (String) BatchQuery.formatHolder.get();
		return new ResultSetWrapper(rs, "json".equalsIgnoreCase(format));
	}

	@Override
	public Object extract(ResultSet rs) throws Exception {
		return toResult(rs);
	}
}
