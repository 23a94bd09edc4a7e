/*
 * Runs a paged or unpaged list query and hands each result set to an output handler chosen from
 * the query's group-by value, the "engine" attribute and the resolved "paging" setting. execute
 * stores the page info and this executor in the QueryContext and puts that context in a
 * thread-local, so the shared static handlers can reach the current request through getContext.
 * Per-column formats come from the "col-formats" value and are parsed into columnFormats.
 * initColumnFormats must then run against the result metadata before getFormat or formatValue is
 * used, because both read the formats it stores in the context.
 */
package com.dorroro.output;

import com.dorroro.config5.CustomExecutor;
import com.dorroro.config5.ParsedQuery;
import com.dorroro.db.ClobUtils;
import com.dorroro.db.DbHelper;
import com.dorroro.db.DbManager;
import com.dorroro.db.QueryDispatcher;
import com.dorroro.db.ResultSetReader;
import com.dorroro.db.ValueExtractor;
import com.dorroro.query.QueryContext;
import com.dorroro.util5.CaseInsensitiveMap;
import com.dorroro.util5.PairHandler;
import com.dorroro.util5.PairParser;
import com.dorroro.util5.StringUtils2;
import com.dorroro.web4.PageQuery;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletRequest;

public class PageListExecutor implements PairHandler, CustomExecutor{

	public static int timeout = 60 * 1000;
	/**
	 * Holds the QueryContext of the execute call running on the current thread; getContext reads
	 * it.
	 */
	private static ThreadLocal contextHolder = new ThreadLocal();
	
	/**
	 * Single handler instances shared by all executions; per-request data reaches them only
	 * through the context.
	 */
	private static DefaultOutput excelHandler = new DefaultOutput();
	private static BaseHandler poiExcelHandler = new BaseHandler();
	private static JqGridJsonHandler defaultHandler = new JqGridJsonHandler();
	private static PagedListOutput easyuiHandler = new PagedListOutput();
	private static TemplateResultHandler2 ftlHandler = new TemplateResultHandler2();
	private static TemplateResultHandler templateHandler = new TemplateResultHandler();
	private static CsvExport csvHandler = new CsvExport();

	/**
	 * Fallback patterns used when a column has no entry in col-formats; callers receive clones
	 * from the getters below.
	 */
	private static DecimalFormat defaultDecimalFormat = new DecimalFormat("#0.###########");
	private static SimpleDateFormat defaultDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	
	/**
	 * Column name to pattern, filled by handle; keys are matched without regard to case, so
	 * "Price" and "PRICE" share an entry.
	 */
	private Map columnFormats = new CaseInsensitiveMap(true);
	private Map extraMap = new HashMap();
	private DecimalFormat decimalFormat = new DecimalFormat();
	private SimpleDateFormat dateFormat = new SimpleDateFormat();
	
	/**
	 * Counts each '?' character in the text, for example "a=? and b=?" gives 2.
	 */
	private int countPlaceholders(String sql){
		char[] array = sql.toCharArray();
		int count = 0;
		for(int i = 0; i < array.length; i++){
			if(array[i] == '?'){
				count ++;
			}
		}
		return count;
	}
	
	/**
	 * Escapes quotes, CR and LF in a fixed sample string as backslash sequences and prints the
	 * result.
	 */
	public static void printEscaped(String[] args) throws Exception {
		String str = "123\"2333\n\raasdf";
		str = str.replaceAll("\"", "\\\\\"");
		str = str.replaceAll("\r", "\\\\r");
		str = str.replaceAll("\n", "\\\\n");
		System.out.println(str);
	}
	
	public static QueryContext getContext(){
		return (QueryContext) contextHolder.get();
	}

	/**
	 * DecimalFormat and SimpleDateFormat keep mutable state, so each caller gets its own copy
	 * instead of the shared static one.
	 */
	public static DecimalFormat getDefaultDecimalFormat(){
		return (DecimalFormat) defaultDecimalFormat.clone();
	}
	public static SimpleDateFormat getDefaultDateFormat(){
		return (SimpleDateFormat) defaultDateFormat.clone();
	}
	
	public Object execute(ParsedQuery query,
			QueryContext context) throws Exception {
		// Lets code that holds only the context reach this executor.
		context.setParam("_Executor", this);
		PageQuery pageInfo = (PageQuery)context.getParam("_Sunrise_PageInfo");
		// Creates page info when none was supplied, binds it to the servlet request if one is
		// present, and stores it so later handlers find the same object.
		if(pageInfo == null){
			pageInfo = new PageQuery();
			context.setParam("_Sunrise_PageInfo", pageInfo);
			if(context.getParam("_Sunrise_Request") != null){
				pageInfo.bindRequest((ServletRequest)context.getParam("_Sunrise_Request"));
			}
		}
		ValueExtractor resultHandler = (ValueExtractor)context.getParam("_Sunrise_ResultHandler");
		// Must be set before any handler runs, since handlers built with no arguments look the
		// context up here.
		contextHolder.set(context);
		String type = context.getQuery().getGroupBy();
		String engine = (String) context.getAttributes().get("engine");
		
		// Paging is taken from the "paging" attribute, then the "paging" context value, then the
		// first comma-separated entry of "pagingIndex"; for example "false, 2" gives "false".
		String paging = (String) context.getAttributes().get("paging");
		if(StringUtils2.isEmpty(paging)){
			paging = context.getStringValue("paging");
		}
		if(StringUtils2.isEmpty(paging)){
			paging = (String) context.getAttributes().get("pagingIndex");
			if(!StringUtils2.isEmpty(paging)){
				paging = paging.trim().split(",")[0];
			}
		}
		String sql = query.getText();
		if(StringUtils2.isEmpty(sql)){
			throw new Exception("查询语句不能为空");
		}
		// Keeps only the text before the first ';' and passes as many parameters as that part has
		// placeholders. For "x=?;y=?" with params [1, 2], the SQL becomes "x=?" and the params
		// [1]. System.arraycopy throws if the query has fewer params than counted placeholders.
		int scIndex = sql.indexOf(";");
		Object[] actualParams = null;
		if(scIndex != -1){
			sql = sql.substring(0, scIndex);
			actualParams = new Object[countPlaceholders(sql)];
			System.arraycopy(query.getParams(), 0, actualParams, 0, actualParams.length);
		}else{
			actualParams = query.getParams();
		}
		// Fills columnFormats from pairs such as "price=#0.00,created=yyyy-MM-dd", before the
		// query runs, so initColumnFormats can see them.
		PairParser.parseInto(context.getStringValue("col-formats"), ",", "=", this);
		if("easyui".equalsIgnoreCase(type)){
			// "false" runs the whole query without page limits; any other value, including none,
			// goes through QueryDispatcher with pageInfo.
			if("false".equalsIgnoreCase(paging)){
				return DbHelper.query(DbHelper.appendOrderBy(sql, pageInfo), actualParams, easyuiHandler);
			}
			return QueryDispatcher.queryWithHandler(null, DbHelper.appendOrderBy(sql, pageInfo), pageInfo, actualParams, easyuiHandler);
		}else if("excel".equalsIgnoreCase(type)){
			if("poi".equalsIgnoreCase(engine)){
				return DbHelper.query(DbHelper.appendOrderBy(sql, pageInfo), actualParams, poiExcelHandler);
			}else if("csv".equalsIgnoreCase(engine)){
				return DbHelper.query(DbHelper.appendOrderBy(sql, pageInfo), actualParams, csvHandler);
			}
			return DbHelper.query(DbHelper.appendOrderBy(sql, pageInfo), actualParams, excelHandler);
		}else if("ftl".equalsIgnoreCase(type)){
			if("false".equalsIgnoreCase(paging)){
				return DbHelper.query(DbHelper.appendOrderBy(sql, pageInfo), actualParams, ftlHandler);
			}
			return QueryDispatcher.queryWithHandler(null, DbHelper.appendOrderBy(sql, pageInfo), pageInfo, actualParams, ftlHandler);
		}else if("template".equalsIgnoreCase(type)){
			if("false".equalsIgnoreCase(paging)){
				return DbHelper.query(DbHelper.appendOrderBy(sql, pageInfo), actualParams, templateHandler);
			}
			return QueryDispatcher.queryWithHandler(null, DbHelper.appendOrderBy(sql, pageInfo), pageInfo, actualParams, templateHandler);
		}else{
			// A result handler supplied in the context takes precedence over the JSON default.
			if(resultHandler != null){
				// custom 处理
				if("false".equalsIgnoreCase(paging)){
					return DbHelper.query(DbHelper.appendOrderBy(sql, pageInfo), actualParams, resultHandler);
				}
				return QueryDispatcher.queryWithHandler(null, DbHelper.appendOrderBy(sql, pageInfo), pageInfo, actualParams, resultHandler);
			}
			if("false".equalsIgnoreCase(paging)){
				return DbHelper.query(DbHelper.appendOrderBy(sql, pageInfo), actualParams, defaultHandler);
			}
			return QueryDispatcher.queryWithHandler(null, DbHelper.appendOrderBy(sql, pageInfo), pageInfo, actualParams, defaultHandler);
		}
	}

	public String getName() {
		return "pagelist";
	}
	
	/**
	 * Renders column i as text by its JDBC type, giving "" for SQL NULL. Dates and numbers go
	 * through the Format stored for index i by initColumnFormats. With the default pattern, 12.5
	 * gives "12.5" and 3.0 gives "3". Types not listed fall back to StringUtils2.asString.
	 */
	String formatValue(int i, int type, ResultSet rs) throws Exception{
		if(rs.getObject(i) == null){
			return "";
		}
		switch(type){
		case Types.DATE:
		case Types.TIME:
		case Types.TIMESTAMP:{
			return getFormat(i).format(rs.getTimestamp(i));
		}
		case Types.NUMERIC:
		case Types.DECIMAL:
		case Types.FLOAT:
		case Types.REAL:
		case Types.DOUBLE: {
			return getFormat(i).format(rs.getDouble(i));
		}
		case Types.CHAR:
		case Types.VARCHAR:
		case Types.NVARCHAR:
		case Types.LONGNVARCHAR:{
			// Passes the DbManager password and username to StringUtils2.convert along with the
			// string value.
			return StringUtils2.convert(rs.getString(i), DbManager.getPassword(), DbManager.getUsername());
		}
		case Types.BLOB:{
			return "BLOB字段暂不支持";
		}
		case Types.CLOB:{
			return ClobUtils.clobToString(rs.getClob(i));
		}
		case Types.BOOLEAN:{
			if(rs.getBoolean(i)){
				return "true";
			}else{
				return "false";
			}
		}
		case Types.LONGVARCHAR:{
			return StringUtils2.convert(rs.getString(i), DbManager.getPassword(), DbManager.getUsername());
		}
		case Types.BINARY:
		case Types.LONGVARBINARY:{
			return "BLOB字段暂不支持";
		}
		case Types.INTEGER:
		case Types.SMALLINT:{
			return String.valueOf(rs.getInt(i));
		}
		case Types.BIT:{
			return String.valueOf(rs.getInt(i));
		}
		case Types.TINYINT:{
			return String.valueOf(rs.getShort(i));
		}
		case Types.BIGINT:{
			return String.valueOf(rs.getLong(i));
		}
		}
		return StringUtils2.asString(rs.getObject(i));
	}
	
	
	/**
	 * Looks the format up by the key passed, either a column label or a 1-based index. It throws
	 * unless initColumnFormats has run in the current thread's context. It returns null for
	 * columns that are neither date nor numeric.
	 */
	public Format getFormat(Object columnName){
		if(!"loaded".equals(getContext().getParam("__fmt_loaded"))){
			throw new RuntimeException("请先调用 initColumnFormats 方法");
		}
		return (Format)getContext().getParam("fmt_" + columnName);
	}

	/**
	 * Receives each name/value pair that PairParser splits out; both parts are trimmed.
	 */
	public void handle(String name, String value) {
		columnFormats.put(name.trim(), value.trim());
	}
	
	/**
	 * Stores a Format for every column under both "fmt_<label>" and "fmt_<index>". Date and time
	 * columns get a SimpleDateFormat, and numeric columns a DecimalFormat, from the col-formats
	 * pattern if one exists, else from the default.
	 */
	public void initColumnFormats(ResultSetMetaData metaData) throws Exception{
		int count = metaData.getColumnCount();
		for(int i = 1; i <= count; i++){
			String colName = ResultSetReader.columnLabelOrName(metaData, i);
			int colType = metaData.getColumnType(i);
			Format fmt = null;
			switch(colType){
			
			case Types.DATE:
			case Types.TIME:
			case Types.TIMESTAMP:{
				if(this.columnFormats.containsKey(colName)){
					fmt = new SimpleDateFormat((String) columnFormats.get(colName));
				}else{
					fmt = getDefaultDateFormat();
				}
				break;
			}
			case Types.NUMERIC:
			case Types.DECIMAL:
			case Types.FLOAT:
			case Types.REAL:
			case Types.DOUBLE: {
				if(this.columnFormats.containsKey(colName)){
					fmt = new DecimalFormat((String) columnFormats.get(colName));
				}else{
					fmt = getDefaultDecimalFormat();
				}
				break;
			}
			}
			// Stored twice so formatValue can look up by index while templates or handlers can
			// look up by name.
			getContext().setParam("fmt_" + colName, fmt);
			getContext().setParam("fmt_" + i, fmt);
		}
		// Marks the context so getFormat accepts lookups.
		getContext().setParam("__fmt_loaded", "loaded");
	}
}
