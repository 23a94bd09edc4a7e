/*
 * Demo routines that each run one named statement from test/Q_Test.xml through
 * QueryExecutor.executeSql. Each passes a parameter map and a default QueryContext. main first
 * initialises QueryLoader with the query directory and then runs only runScriptProcessor. The
 * other routines run only when called directly. countFromDual bypasses the query files and sends
 * literal SQL through DbHelper.
 */
package com.dorroro.demo;

import com.dorroro.command3.ScriptProcessor;
import com.dorroro.config5.QueryLoader;
import com.dorroro.db.DbHelper;
import com.dorroro.query.QueryContext;
import com.dorroro.query.QueryExecutor;
import com.dorroro.util5.ArrayFormatter;
import com.dorroro.web2.ValidationRule;

import java.util.HashMap;
import java.util.Map;

public class QueryDemo {

	static void runBeanQuery() throws Exception{
		String query = "test/Q_Test.xml";
		
		QueryContext ctx = QueryContext.createDefault();
		Map params = new HashMap();
		// A ValidationRule with id 2 serves as the "user" object that BEAN_PROPERTY receives
		// through the params map.
		ValidationRule u = new ValidationRule();
		u.setId(2L);
		u.setName("张三");
		params.put("user", u);
		
		Object result = QueryExecutor.executeSql(query, "BEAN_PROPERTY", params, ctx);
		String.valueOf(result);
	}
	
	static void register(QueryCallback callback){
		
	}

	static void runFtlFunction()  throws Exception{
		String query = "test/Q_Test.xml";
		
		QueryContext ctx = QueryContext.createDefault();
		Map params = new HashMap();
		// rows is a one-element Integer array holding 1.
		params.put("rows", new Integer[]{1});
		
		Object result = QueryExecutor.executeSql(query, "FTL_FUNC", params, ctx);
	}
	
	static void countFromDual()  throws Exception{
		// The cast requires scalarHandler's result to be a Long; any other type throws
		// ClassCastException.
		Long l = (Long)DbHelper.query("SELECT 1 FROM DUAL", DbHelper.scalarHandler);
		System.out.println(l);
	}
	
	static void runAutoUpdate()  throws Exception{
		String query = "test/Q_Test.xml";
		
		QueryContext ctx = QueryContext.createDefault();
		Map params = new HashMap();
		// All three column values are passed as strings, including the numeric-looking "2".
		params.put("col_a", "2");
		params.put("col_b", "hell0");
		params.put("col_c", "tester");
		
		Object result = QueryExecutor.executeSql(query, "Q_TEST_AUTO_UPDATE", params, ctx);
		
	}
	
	static void runScriptProcessor() throws Exception {
		String query = "test/Q_Test.xml";
		
		QueryContext ctx = QueryContext.createDefault();
		// The script root is set before the query executes.
		ScriptProcessor.setScriptRoot("3100_源代码/WebRoot/WEB-INF/scripts");
		Object result = QueryExecutor.executeSql(query, "Q_SCRIPT_PROCESSOR", new HashMap(), ctx);
		// ArrayFormatter renders whatever executeSql returned for printing.
		System.out.println(ArrayFormatter.format(result));
	}
	
	static void runWithCallback(){
		// register has an empty body, so this anonymous instance is created and then ignored.
		register(new QueryCallback(){

			
			
		});
	}
	
	public static void main(String[] args) throws Exception {
		// Runs before any executeSql call in this class.
		QueryLoader.initInstance("3100_源代码/WebRoot/WEB-INF/querys");
		runScriptProcessor();
	}

}
