/*
 * Executor named "simple" whose execute ignores the parsed query and the context and returns null.
 */
package com.dorroro.output;

import com.dorroro.query.QueryContext;
import com.dorroro.config5.CustomExecutor;
import com.dorroro.config5.ParsedQuery;

public class SimpleResultHandler implements CustomExecutor {

	@Override
	public Object execute(ParsedQuery parsedTree, QueryContext context)
			throws Exception {
		return null;
	}

	@Override
	public String getName() {
		return "simple";
	}
}
