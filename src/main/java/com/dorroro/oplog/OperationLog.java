/*
 * Writes an operation log record for the current user through the Q_OP_LOG_ADD query. It records
 * the user id, the type code, the message and the current function id. It runs the query in a
 * fresh default query context.
 */
package com.dorroro.oplog;

import com.dorroro.model4.Profile;
import com.dorroro.query.QueryContext;
import com.dorroro.query.QueryExecutor;
import com.dorroro.security2.FunctionSecurity;
import com.dorroro.web2.LoginManager;
import com.dorroro.web2.ValidationRule;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 操作日志。
 */
public class OperationLog {
	
	public final static int TYPE_ADD = 1;
	public final static int TYPE_EDIT = 2;
	public final static int TYPE_DELETE = 3;
	public final static int TYPE_QUERY = 4;
	public final static int TYPE_LOGIN = 5;
	
	private static Log LOG = LogFactory.getLog(OperationLog.class);
	
	public static void addLog(int type, String message) throws Exception {
		ValidationRule user = LoginManager.getCurrentUser();
		// Without a logged-in user it only warns and returns, so callers see no error.
		if ( user == null ) {
			LOG.warn("无法获取当前登录的用户信息，无法记录操作日志");
			return;
		}
		Map paramMap = new HashMap();
		paramMap.put("user_id", user.getId());
		paramMap.put("type_id", type);
		paramMap.put("message", message);
		Profile function = FunctionSecurity.getCurrentFunction();
		// Uses -1 when no current function is set.
		paramMap.put("function_id", function == null ? Integer.valueOf(-1) : function.getFirstName());
		QueryExecutor.executeSql("service/log/Q_OP_LOG.xml", "Q_OP_LOG_ADD", paramMap, QueryContext.createDefault());
	}

}
