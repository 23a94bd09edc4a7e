/*
 * Runs each semicolon-separated statement of a parsed query on its own, giving it the next run of
 * parameters. Each statement takes as many parameters as it has question marks; for example
 * "a(?,?);b(?)" with [x,y,z] gives a x,y and b z. Blank pieces take none.
 */
package com.dorroro.output;

import com.dorroro.config5.CustomExecutor;
import com.dorroro.config5.ParsedQuery;
import com.dorroro.db.CallableHandler;
import com.dorroro.db.DbHelper;
import com.dorroro.query.QueryContext;

public class BatchCallHandler implements CustomExecutor {

	private int countPlaceholders(String sql) {
		char[] chs = sql.toCharArray();
		int count = 0;
		for (int i = 0; i < chs.length; i++) {
			if (chs[i] == '?')
				count++;
		}
		return count;
	}

	@Override
	public Object execute(ParsedQuery pq, QueryContext context)
			throws Exception {
		String sql = pq.getText();
		String[] statements =sql .split(";");
		int offset = 0;
		for (int i = 0; i < statements.length; i++) {
			if (statements[i].trim().length() == 0)
				continue;
			int size = countPlaceholders(statements[i]);
			Object[] params = new Object[size];
			// System.arraycopy throws IndexOutOfBoundsException when fewer parameters remain than
			// marks.
			System.arraycopy(pq.getParams(), offset, params, 0,
					params.length);
			DbHelper.query(statements[i], params,(CallableHandler) null);
			offset += size;
		}

		return null;
	}

	@Override
	public String getName() {
		return "batchcall";
	}
}
