/*
 * Runs the parsed query with a ValueExtractor and returns whatever it extracts. The extractor is
 * taken from a context parameter, or else created through ObjectFactory from the "handler"
 * setting. A ThreadContextHandler also gets the context on its thread before the query runs.
 */
package com.dorroro.output;

import com.dorroro.query.QueryContext;
import com.dorroro.db.DbHelper;
import com.dorroro.db.ValueExtractor;
import com.dorroro.config5.CustomExecutor;
import com.dorroro.config5.ParsedQuery;
import com.dorroro.util5.ObjectFactory;

public class ResultSetResultHandler implements CustomExecutor {
	@Override
	public Object execute(ParsedQuery parsedTree,
			QueryContext context) throws Exception {
		ValueExtractor rsh = (ValueExtractor) context
				.getParam("_Sunrise_ResultHandler");
		if (rsh == null) {
			rsh = (ValueExtractor) ObjectFactory.createInstance(
					ValueExtractor.class, context.getStringValue("handler"));
		}

		if (rsh == null) {
			// Having neither a supplied extractor nor one created from "handler" is an error.
			throw new Exception("resultset 执行器必需传入一个ResultSetHandler参数");
		}

		if (rsh instanceof ThreadContextHandler) {
			((ThreadContextHandler) rsh).setContext(context);
		}

		return DbHelper.query(parsedTree.getText(), parsedTree.getParams(), rsh);
	}

	@Override
	public String getName() {
		return "resultset";
	}
}
