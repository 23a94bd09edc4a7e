/*
 * Writes one page of a result set as JSON: a header envelope, then a body with total, page and
 * pageCount taken from the PageQuery in the context, a rows array, and an optional footer. Each
 * row holds either the columns named in list-cols, in that order, or every result-set column. Each
 * value is formatted by the PageListExecutor found in the context and written as a JSON string.
 * When sumSql is set, it is parsed as a query condition through the context's query loader and run
 * separately, and its rows become the footer. The JSON goes to the HTTP response when one is
 * present; otherwise it is built in memory and returned.
 */
package com.dorroro.output;

import com.dorroro.config5.ParsedQuery;
import com.dorroro.config5.Query;
import com.dorroro.db.DbHelper;
import com.dorroro.db.ResultSetReader;
import com.dorroro.db.ValueExtractor;
import com.dorroro.query.QueryContext;
import com.dorroro.util5.CaseInsensitiveMap;
import com.dorroro.util5.StringUtils2;
import com.dorroro.web4.PageQuery;

import java.io.StringWriter;
import java.io.Writer;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

/**
 * ----------对应 page_list 模板的执行与输出----------
 * 对于 page_list 模板，根据 QueryContext 的设置进行输出（JSON格式）。<br>
 *  <br>
 * 该输出执行器会从 QueryContext 中获得以下变量：<br>
 * 1. _Sunrise_PageInfo - 表示一个 PageQuery 分页请求对象，为空时使用新建的对象<br>
 * 2. HttpServletResponse (_Sunrise_Response) - 输出流，表示 HTTP 请求的输出，如果不为空，则表示是 Web 的请求<br>
 *  <br>
 * 没有 HTTP 输出时，生成的 JSON 字符串将作为返回值返回； <br>
 * list-cols 指定输出的列，未指定时输出全部列；sumSql 不为空时追加 footer 汇总数据。
 */
public class PagedListOutput implements ValueExtractor {
	
	/**
	 * Without a context, extract uses the one PageListExecutor holds for the current call.
	 */
	public PagedListOutput() {
		this.hasContext = false;
	}
	
	public PagedListOutput(QueryContext context) {
		this.context = context;
		this.hasContext = true;
	}

	private boolean hasContext = false;
	
	private QueryContext context;
	
	@Override
	public Object extract(ResultSet rs) throws Exception  {
		QueryContext context = this.context;
		if (!hasContext) {
			context = PageListExecutor.getContext();
		}
		// findByType must find a PageListExecutor here, since it is used without a null check; its
		// formatting is set up from this result set's metadata below and then used for every cell.
		PageListExecutor owner = (PageListExecutor)context.findByType(PageListExecutor.class);
		PageQuery pageInfo = (PageQuery)context.getParam("_Sunrise_PageInfo");
		if (pageInfo == null) {
			// A missing page request falls back to a new PageQuery, so total, page and pageCount
			// take whatever that object reports by default.
			pageInfo = new PageQuery();
		}
		HttpServletResponse response = (HttpServletResponse)context.getParam("_Sunrise_Response");
		Writer writer = null;
		if (response != null) {
			response.setContentType("text/plain");			
			writer = response.getWriter();
		}
		// Without a response writer the JSON is collected in a StringWriter, which is what makes
		// extract return the string at the end.
		if (writer == null) 
			writer = new StringWriter();
		
		ResultSetMetaData rsmd = rs.getMetaData();
		//初始化列格式化处理对象
		owner.initColumnFormats(rsmd);
		
		writer.write("{\"header\":{\"code\":\"0\",\"message\":\"success\",\"isAlert\":\"false\"},");
		writer.write("\"body\":");
		writer.write("{");
		writer.write("\"total\":\""+pageInfo.getRecordCount()+"\",");
		writer.write("\"page\":\""+pageInfo.getPageNo()+"\",");
		writer.write("\"pageCount\":\""+pageInfo.getPageCount()+"\",");
		
		String[] cols;
		int colCount = rsmd.getColumnCount();
		String listCols = (String)context.getAttributes().get("list-cols");
		if (StringUtils2.isEmpty(listCols)) {
			listCols = context.getStringValue("list-cols");
		}
		
		if (StringUtils2.isEmpty(listCols)) {
			cols = null;
		} else {
			cols = listCols.split(",");;			
		}
		// Keys are the trimmed list-cols entries, and the map is case-insensitive, so a lookup
		// with different case still finds them.
		Map colIndex = new CaseInsensitiveMap(true);
		if (cols != null && cols.length > 0) {
			for (int i = 0; i < cols.length; i ++) {
				for (int j = 1; j <= rsmd.getColumnCount(); j ++) {
					String c = ResultSetReader.columnLabelOrName(rsmd, j);
					// Because of the break, only the first column matching each entry is kept.
					if (cols[i].trim().equalsIgnoreCase(c)) {
						colIndex.put(cols[i].trim(), new Integer(j));
						break;
					}
				}
			}
		}
		writer.write("\"rows\":[");
		int count = 0;
		while (rs.next()) {
			if (count > 0) {
				writer.write(",");
			}
			writer.write("{");
			int i = 0;
			if (cols != null && cols.length != 0) {
				for (int x = 0, l = cols.length; x < l; x ++) {
					String c = cols[x].trim();
					if (i > 0) {
						writer.write(",");
					}
					Integer index = (Integer)colIndex.get(c);
					if (index == null) {
						// An unknown column fails only once a row is read, so an empty result set
						// with a bad list-cols still produces the full envelope.
						throw new Exception("未定义列 "+c);
					}
					// The key written is the result set's own label, not the list-cols spelling,
					// so NAME in list-cols may appear as "name".
					writer.write("\""+ResultSetReader.columnLabelOrName(rsmd, index.intValue())+"\":");
					String v = owner.formatValue(index.intValue(), rsmd.getColumnType(index.intValue()), rs);
					v = StringUtils2.escapeJson(v);		
					writer.write("\""+v+"\"");
					i ++;
				}
			} else {
				for (int j = 1; j <= colCount; j ++) {
					String c = ResultSetReader.columnLabelOrName(rsmd, j);
					if (i > 0) {
						writer.write(",");
					}
					writer.write("\""+c+"\":");
					String v = owner.formatValue(j, rsmd.getColumnType(j), rs);
					v = StringUtils2.escapeJson(v);		
					writer.write("\""+v+"\"");
					i ++;
				}
			}
			writer.write("}");
			count ++;
		}
		writer.write("]");
		 
		String sumSql = context.getStringValue("sumSql");
		if (!StringUtils2.isEmpty(sumSql)) {
			sumSql = sumSql.trim();
			Query sumQuery = new Query();
			sumQuery.setCondition(sumSql);
			ParsedQuery pquery = context.getQueryLoader().parse(sumQuery, context);
			// The footer string begins with a comma so it can be appended directly after the rows
			// array.
			String sumOut = (String)DbHelper.query(pquery.getText().trim(), pquery.getParams(), new ValueExtractor() {
				public String readFooter(ResultSet rs) throws Exception {
					String fooderStr = ",\"footer\":[";
					ResultSetMetaData rsmd = rs.getMetaData();
					while (rs.next()) {
						fooderStr += "{";
						for (int i = 0; i < rsmd.getColumnCount(); i ++) {
							String c = ResultSetReader.columnLabelOrName(rsmd, i+1);
							if (i > 0) {
								fooderStr += ",";
							}
							String v = rs.getString(i + 1);
							// Null sums are written as "0", and footer keys are lower-cased,
							// unlike the row keys.
							if (v == null) v = "0";
							v = StringUtils2.escapeJson(v);
							fooderStr += "\""+c.toLowerCase()+"\":\""+v+"\"";
						}
						fooderStr += "}";		
					}
					fooderStr += "]";
					return fooderStr; 
				}
				@Override
				public Object extract(ResultSet rs) throws Exception {
					return readFooter(rs);
				}
			});
			writer.write(sumOut);
		}
		
		
		writer.write("}");
		writer.write("}");
		// Returns null when writing to the HTTP response, since the output has already gone there.
		if (writer != null && writer instanceof StringWriter) {
			return writer.toString();
		}
		return null;
	}
}
