/*
 * Handles the "log-op" query step by recording an operation log entry. The "type" parameter is
 * matched without regard to case against ADD, EDIT, DELETE, QUERY, LOGIN and LOGOUT; anything else
 * is parsed as an integer code. The "msg" template is rendered with the context attributes before
 * OperationLog.addLog is called.
 */
package com.dorroro.oplog;

import com.dorroro.command3.QueryProcessor;
import com.dorroro.query.QueryContext;
import com.dorroro.template2.TemplateEngine;
import com.dorroro.config5.QueryElement;
import com.dorroro.util5.StringUtils2;

public class LogOpHandler implements QueryProcessor {

	@Override
	public String getName() {
		return "log-op";
	}

	@Override
	public void execute(QueryContext context, QueryElement queryEle) throws Exception {
		String typeStr = queryEle.getParam("type");
		String message = TemplateEngine.processString(queryEle.getParam("msg"), context.getAttributes());
		Integer type = null;
		if ( "ADD".equalsIgnoreCase(typeStr) ) {
			type =  type = OperationLog.TYPE_ADD;
		} else if ( "EDIT".equalsIgnoreCase(typeStr) ) {
			type = OperationLog.TYPE_EDIT;
		} else if ( "DELETE".equalsIgnoreCase(typeStr) ){
			type = OperationLog.TYPE_DELETE;
		} else if ( "QUERY".equalsIgnoreCase(typeStr) ){
			type = OperationLog.TYPE_QUERY;
		} else if ( "LOGIN".equalsIgnoreCase(typeStr) || "LOGOUT".equalsIgnoreCase(typeStr) ){
			type = OperationLog.TYPE_LOGIN;
		} else {
			type = StringUtils2.toInteger(typeStr);
		}
		// An unknown, non-numeric type fails here.
		if ( type == null ) {
			throw new Exception("log-op 要求必需指定 type 参数");
		}
		OperationLog.addLog(type, message);
	}

}
