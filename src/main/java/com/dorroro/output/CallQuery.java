/*
 * Runs the query text as a callable statement with no result handler and returns an ActionResult
 * with status 0 and a success message; any failure is rethrown as a RuntimeException carrying the
 * exception text.
 */
package com.dorroro.output;

import com.dorroro.config5.CustomExecutor;
import com.dorroro.config5.ParsedQuery;
import com.dorroro.db.CallableHandler;
import com.dorroro.db.DbHelper;
import com.dorroro.query.QueryContext;
import com.dorroro.web3.ActionResult;
import com.dorroro.web3.ResultStatus;

/**
 * 运行存储过程语句，返回执行结果。
 * 
 */
public class CallQuery implements CustomExecutor {
	
	@Override
	public Object execute(ParsedQuery query, QueryContext context) {
		String message = "运行存储过程成功";
		try {
			// The null handler means no result is read from the call.
			DbHelper.query(query.getText(), query.getParams(), (CallableHandler) null);
		} catch (Exception e) {
			message = e.toString();
			throw new RuntimeException(message, e);
		}
		return new ActionResult(new ResultStatus(0, "success"), message);
	}

    @Override
    public String getName() {
        return "call";
    }
}
