/*
 * Calls a procedure whose first parameter is an output cursor, binds the query's parameters as
 * strings after it, and turns the returned result set into output. The query's group-by value
 * picks the handler: "json" (the default when blank), "ftl" or "template". The statement, the
 * cursor result set and the connection are all closed on return.
 */
package com.dorroro.output;

import com.dorroro.config5.CustomExecutor;
import com.dorroro.config5.ParsedQuery;
import com.dorroro.db.DbManager;
import com.dorroro.query.QueryContext;
import com.dorroro.util5.StringUtils2;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;

/**
 * 以调用过程（call）方式输出数据，数据通过第一个输出参数（游标）返回，输出格式由查询类型确定。
 * 支持json、ftl、template格式，默认为json格式
 * 
 */
public class CallResultQuery implements CustomExecutor {

    @Override
    public Object execute(ParsedQuery query, QueryContext context) throws Exception {
        Connection conn = DbManager.getConnection();
        try (CallableStatement callingStmt = conn.prepareCall(query.getText())) {
        // Oracle 游标类型
        callingStmt.registerOutParameter(1, -10);	
        Object[] attrs=query.getParams();
		for(int i = 0 ;i < attrs.length ; i++){
			// Parameter i is bound at position i + 2, because position 1 is the output cursor;
			// e.g. params [10, null] go to positions 2 and 3 as "10" and SQL null.
			callingStmt.setString(i + 2, attrs[i] == null ? null : attrs[i].toString());
		}
        callingStmt.execute();
        try (ResultSet rs = (ResultSet) callingStmt.getObject(1)) {
        String format = context.getQuery().getGroupBy();
        if (StringUtils2.isBlank(format)) {
        	format = "json";
        }
        Object result = null;
        // The three checks are independent; any other format value leaves the result null.
        if ("json".equalsIgnoreCase(format)) {
        	// JSON
        	result = new JqGridJsonHandler(context).extract(rs);
    	} 
        if ("ftl".equalsIgnoreCase(format)) {
        	// Template格式
        	result = new TemplateResultHandler2(context).extract(rs);
        }
        if ("template".equalsIgnoreCase(format)) {
        	// Template格式
        	result = new TemplateResultHandler(context).extract(rs);
        }
        return result;
        }
        } finally {
            DbManager.closeConnection(conn);
        }
    }

    @Override
    public String getName() {
        return "callResult";
    }
}
