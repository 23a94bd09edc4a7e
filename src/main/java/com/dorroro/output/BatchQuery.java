/*
 * Runs a semicolon-separated batch of SQL statements on one connection and renders every result
 * through a template. Each non-blank piece takes the next run of positional parameters, then is
 * run as a query (paged when its position is listed in pagingIndex), a stored-procedure call or an
 * update. Query and call results go into the data model as resultSet_N wrappers and update counts
 * as updateResult_N. The thread-local output format is set before any statement runs, because the
 * two shared mappers read it while wrapping result sets.
 */
package com.dorroro.output;

import com.dorroro.config5.CustomExecutor;
import com.dorroro.config5.ParsedQuery;
import com.dorroro.db.DbHelper;
import com.dorroro.db.DbManager;
import com.dorroro.db.QueryDispatcher;
import com.dorroro.db.StatementOptions;
import com.dorroro.query.QueryContext;
import com.dorroro.query.ResultSetWrapper;
import com.dorroro.util5.CaseInsensitiveMap;
import com.dorroro.util5.StringUtils2;
import com.dorroro.web4.PageQuery;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 使用分号分割的批量查询输出语句。
 */
public class BatchQuery implements CustomExecutor {

	/**
	 * Matches text wrapped in braces that starts with "call" in any letter case, after optional
	 * whitespace, followed by at least one whitespace character and then any characters other than
	 * a closing brace, as in "{ call proc(?, ?) }".
	 */
	private static String CALL_PATTERN = "\\{(\r|\n|\\s)*(c|C)(a|A)(l|L){2,2}(\r|\n|\\s)+[^\\}]*\\}";

	/**
	 * Shared by all executions; it has no fields and takes the json flag from formatHolder on each
	 * call.
	 */
	private static JsonResultMapper jsonMapper = new JsonResultMapper();

	private static CallResultMapper callMapper = new CallResultMapper();

	/**
	 * 当前线程的输出格式（默认为json）
	 */
	static final ThreadLocal formatHolder = new ThreadLocal();

	private Log log = LogFactory.getLog(getClass());

	/**
	 * Counts every '?' character in the text; the count decides how many batch parameters the
	 * statement consumes.
	 */
	private int countPlaceholders(String text) {
		char[] chars = text.toCharArray();
		int count = 0;
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == '?') {
				count++;
			}
		}
		return count;
	}

	public static void main(String[] args) throws Exception {
	}

	@Override
	public Object execute(ParsedQuery query, QueryContext context) throws Exception {
		// Blank pieces stay in the array, so the index i still counts them and pagingIndex
		// positions refer to places in this split.
		String[] childQuerys = query.getText().split(";");
		context.getQuery();
		PageQuery pageQuery = (PageQuery) context.getParam("_Sunrise_PageInfo");
		// One-based statement positions, e.g. "1,3" pages the first and third pieces of the split.
		Integer[] pagingIndex = StringUtils2.splitToIntegers(context.getStringValue("pagingIndex"), ",");
		List resultsets = new ArrayList();
		Map datamodel = new CaseInsensitiveMap(context.getAttributes(), true);
		datamodel.put("pageInfo", pageQuery);
		// 输出格式处理
		String contentType = context.getStringValue("content-type");
		if (StringUtils2.isBlank(contentType)) {
			contentType = "text/plain";
		}
		String encoding = context.getStringValue("encoding");
		if (StringUtils2.isBlank(encoding)) {
			encoding = "UTF-8";
		}
		// format默认为json格式
		String format = context.getStringValue("format");
		if (StringUtils2.isBlank(format)) {
			format = "json";
		}
		// Must happen before any statement runs, since JsonResultMapper and CallResultMapper read
		// this value while building each wrapper.
		formatHolder.set(format);

		HttpServletResponse resp = (HttpServletResponse) context.getParam("_Sunrise_Response");
		Writer writer = null;
		StringWriter cacheWriter = null;
		if (resp != null) {
			resp.setContentType(contentType);
			resp.setCharacterEncoding(encoding);
			writer = resp.getWriter();
		} else {
			writer = (Writer) context.getParam("_Sunrise_Writer");
			if (writer == null) {
				// With neither a response nor a supplied writer, output is buffered and returned
				// as a string at the end.
				writer = new PrintWriter(cacheWriter = new StringWriter());
			}
		}

		Connection conn = DbManager.getConnection();
		StatementOptions options = new StatementOptions();
		options.setCloseResultSet(false);
		options.setCloseStatement(false);
		// 在当前线程中设置语句选项：执行后不关闭结果集和语句
		DbHelper.setThreadSettings(options);
		try {
			int updateCount = 0;
			int resultCount = 0;
			int resultSetCount = 0;
			for (int i = 0; i < childQuerys.length; i++) {
				if (StringUtils2.isBlank(childQuerys[i])) {
					continue;
				}

				// 计算参数位置
				int paramCount = countPlaceholders(childQuerys[i]);
				Object[] childParams = new Object[paramCount];
				Object[] attrs = query.getParams();
				// Parameters are consumed in order: for "select * from a where x=?;update b set
				// y=? where z=?" with params [p0,p1,p2], the first piece gets [p0] and the second
				// [p1,p2]; too few params makes arraycopy throw IndexOutOfBoundsException.
				System.arraycopy(attrs, resultCount, childParams, 0, paramCount);
				resultCount += paramCount;

				boolean paging = false;
				for (int j = 0; j < pagingIndex.length; j++) {
					if (pagingIndex[j] != null && i + 1 == pagingIndex[j]) {
						paging = true;
						break;
					}
				}
				String text = childQuerys[i].trim();
				// Text is trimmed and upper-cased, so "  with t as (...)" counts as a query, while
				// "{call ...}" starts with a brace and falls through to the pattern check.
				if (text.toUpperCase().startsWith("SELECT") || text.toUpperCase().startsWith("WITH")) {
					ResultSetWrapper wrapper = paging ? (ResultSetWrapper) QueryDispatcher.queryWithHandler(conn, text,
							pageQuery, childParams, jsonMapper) : (ResultSetWrapper) DbHelper.query(conn, text,
							childParams, jsonMapper);
					resultsets.add(wrapper);
					datamodel.put("resultSet_" + resultSetCount, wrapper);
					resultSetCount++;
				} else if (StringUtils2.matchesPattern(text, CALL_PATTERN)) {
					// 调用存储过程
					ResultSetWrapper wrapper = (ResultSetWrapper) DbHelper.callProcedure(conn, text, childParams,
							callMapper);
					resultsets.add(wrapper);
					datamodel.put("resultSet_" + resultSetCount, wrapper);
					resultSetCount++;
				} else {
					int cnt = DbHelper.update(conn, text, childParams);
					datamodel.put("updateResult_" + updateCount, cnt);
					updateCount++;
				}
			}
			datamodel.put("resultSets", resultsets);
			datamodel.put("_cxt", context);
			// Context attributes go in last, so any attribute named like resultSet_0 or resultSets
			// replaces the value set above.
			datamodel.putAll(context.getAttributes());
			TemplateOutput output = new TemplateOutput(datamodel, context);
			output.render(writer);
			// Only the buffered case returns text; otherwise the output has already gone to the
			// response or the supplied writer.
			if (cacheWriter != null) {
				return cacheWriter.toString();
			}
			return null;
		} finally {
			// Clearing the thread settings restores the default close behaviour for later DbHelper
			// calls on this thread; the connection is closed only after rendering has finished.
			DbHelper.setThreadSettings(null);
			if (conn != null) {
				DbManager.closeConnection(conn);
			}
		}
	}

	@Override
	public String getName() {
		return "batchquery";
	}
}
