/*
 * Runs the parsed statement as an update and returns the affected-row count, either as is or
 * wrapped in an ActionResult with status 0.
 */
package com.dorroro.output;

import com.dorroro.query.QueryContext;
import com.dorroro.db.DbHelper;
import com.dorroro.config5.CustomExecutor;
import com.dorroro.config5.ParsedQuery;
import com.dorroro.web3.ActionResult;
import com.dorroro.web3.ResultStatus;
import com.dorroro.util5.StringUtils2;

public class UpdateResultHandler implements CustomExecutor {
	@Override
	public Object execute(ParsedQuery parsedTree,
			QueryContext context) throws Exception {
		Integer result = DbHelper.update(parsedTree.getText(), parsedTree
				.getParams());
		// The query's group-by value selects the reply style: blank or "json" gives the
		// ActionResult, and any other value gives the bare count.
		String style = context.getQuery().getGroupBy();
		if (!StringUtils2.isBlank(style) && (!"json".equalsIgnoreCase(style))) {
			return result;
		}
		return new ActionResult(new ResultStatus(0, "更新成功"), result);
	}

	@Override
	public String getName() {
		return "update";
	}
}
