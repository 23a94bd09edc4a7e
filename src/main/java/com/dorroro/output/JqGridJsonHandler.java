/*
 * Streams a result set as jqGrid-style JSON. The document holds a fixed success header, then a
 * body with page number, page count and record count, the column names, and one object per row
 * with an id and an array of cell strings. It can also hold a "userdata" object from a second
 * summary query. Cell text comes from the PageListExecutor found in the context, whose
 * initColumnFormats runs on the metadata before any formatValue call. An instance built without a
 * context takes it from PageListExecutor.getContext() when extract runs and delegates to a new
 * instance. Every value is written as a quoted string, paging numbers included.
 */
package com.dorroro.output;

import com.dorroro.query.QueryContext;
import com.dorroro.db.DbHelper;
import com.dorroro.db.ResultSetReader;
import com.dorroro.db.ValueExtractor;
import com.dorroro.web4.PageQuery;
import com.dorroro.config5.ParsedQuery;
import com.dorroro.config5.Query;
import com.dorroro.util5.CaseInsensitiveMap;
import com.dorroro.util5.StringUtils2;

import java.io.StringWriter;
import java.io.Writer;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

class JqGridJsonHandler implements ValueExtractor {
	/**
	 * False only for the no-argument constructor; it makes extract look the context up at call
	 * time instead of using the field.
	 */
	private boolean contextProvided = false;

	private QueryContext context = null;

	public JqGridJsonHandler() {
		this.contextProvided = false;
	}

	public JqGridJsonHandler(QueryContext ctx) {
		this.context = ctx;
		this.contextProvided = true;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Object extract(ResultSet rs) throws Exception {
		if (!this.contextProvided) {
			return new JqGridJsonHandler(PageListExecutor.getContext()).extract(rs);
		}

		// The context must hold a PageListExecutor, because its column formats produce the id and
		// every cell.
		PageListExecutor exePage = (PageListExecutor) this.context
				.findByType(PageListExecutor.class);

		PageQuery pageInfo = (PageQuery) this.context
				.getParam("_Sunrise_PageInfo");
		// Without paging info, a default PageQuery still supplies the page, total and records
		// fields.
		if (pageInfo == null) {
			pageInfo = new PageQuery();
		}

		HttpServletResponse response = (HttpServletResponse) this.context
				.getParam("_Sunrise_Response");
		Writer writer = null;
		if (response != null) {
			// Only the response gets a content type here; with no response, the JSON collects in a
			// StringWriter and is returned as text.
			response.setContentType("text/plain");
			writer = response.getWriter();
		}
		if (writer == null) {
			writer = new StringWriter();
		}

		ResultSetMetaData meta = rs.getMetaData();
		exePage.initColumnFormats(meta);

		writer
				.write(
						"{\"header\":{\"code\":\"0\",\"message\":\"success\",\"isAlert\":\"false\"},");
		writer.write("\"body\":");
		writer.write("{");
		writer.write("\"page\":\"" + pageInfo.getPageNo() + "\",");
		writer.write("\"total\":\"" + pageInfo.getPageCount() + "\",");
		writer.write("\"records\":\"" + pageInfo.getRecordCount() + "\",");

		int colCount = meta.getColumnCount();

		this.context.getQuery();
		String idCol = this.context.getStringValue("id");
		// The list-cols attribute wins; the configured list-cols value is read only when the
		// attribute is blank.
		String customColList = (String) this.context.getAttributes().get(
				"list-cols");
		if (StringUtils2.isBlank(customColList)) {
			customColList = this.context.getStringValue("list-cols");
		}
		String[] customCols = null;
		if (StringUtils2.isBlank(customColList)) {
			customCols = null;
		} else {
			// A comma-separated list such as "name,age" restricts and orders the columns; a blank
			// list leaves customCols null, so all columns are used.
			customCols = customColList.split(",");
		}
		// falls back to the first column when no column matches the id name
		int idColPos = 1;
		// Labels are compared with the id name ignoring case: an id of "ID" over columns (code,
		// id) gives idColPos 2.
		for (int i = 1; i <= colCount; ++i) {
			String colName = ResultSetReader.columnLabelOrName(meta, i);
			if (colName.equalsIgnoreCase(idCol)) {
				idColPos = i;
				break;
			}
		}

		Map colPosMap = new CaseInsensitiveMap(true);
		writer.write("\"colName\":[");
		// Without a custom list, names follow result-set order. Otherwise each listed name is
		// written as given, and its 1-based position is recorded under the trimmed name.
		if ((customCols == null) || (customCols.length == 0)) {
			for (int i = 0; i < colCount; ++i) {
				String colName = ResultSetReader.columnLabelOrName(meta, i + 1);
				if (i > 0) {
					writer.write(",");
				}
				writer.write("\"" + StringUtils2.escape(colName) + "\"");
			}
		} else {
			for (int i = 0; i < customCols.length; ++i) {
				if (i > 0) {
					writer.write(",");
				}
				writer.write("\"" + StringUtils2.escape(customCols[i]) + "\"");

				// The first label that matches the trimmed name wins, so a duplicate label later
				// in the result set is never picked.
				for (int j = 1; j <= meta.getColumnCount(); ++j) {
					String colName = ResultSetReader.columnLabelOrName(meta,
							j);
					if (customCols[i].trim().equalsIgnoreCase(colName)) {
						colPosMap.put(customCols[i].trim(), new Integer(j));
						break;
					}
				}
			}
		}
		writer.write("],");
		writer.write("\"rows\":[");
		int rowCount = 0;
		while (rs.next()) {
			if (rowCount > 0) {
				writer.write(",");
			}
			writer.write("{");
			// The row id is the formatted value of the id column, so it follows the same column
			// formats as the cells.
			writer.write("\"id\":\""
					+ StringUtils2.escape(exePage.formatValue(idColPos, meta
							.getColumnType(idColPos), rs)) + "\",");

			writer.write("\"cell\":[");

			if ((customCols == null) || (customCols.length == 0)) {
				int fldCount = 0;
				for (int i = 0; i < colCount; ++i) {
					int type = meta.getColumnType(i + 1);

					if (fldCount > 0) {
						writer.write(",");
					}
					writer
							.write("\""
									+ StringUtils2.escape(exePage.formatValue(
											i + 1, type, rs)) + "\"");
					++fldCount;
				}
			} else {
				int fldCount = 0;
				int len = customCols.length;
				for (int i = 0; i < len; ++i) {
					String colName = customCols[i];
					if (fldCount > 0) {
						writer.write(",");
					}

					Integer integer = (Integer) colPosMap.get(colName);
					// A listed name that matched no column fails here on the first row. By then
					// the header and column names are already written to the writer.
					if (integer == null) {
						throw new Exception("未定义列 " + colName);
					}
					int type = meta.getColumnType(integer.intValue());
					writer
							.write("\""
									+ StringUtils2.escape(exePage.formatValue(
											integer.intValue(), type, rs))
									+ "\"");

					++fldCount;
				}
			}

			writer.write("]");
			writer.write("}");
			++rowCount;
		}

		writer.write("]");

		// The optional summary SQL is parsed through the context's query loader against this same
		// context before it runs.
		String countSql = this.context.getStringValue("sumSql");
		if (!StringUtils2.isBlank(countSql)) {
			countSql = countSql.trim();

			Query query = new Query();
			query.setCondition(countSql);
			ParsedQuery sumQuery = this.context.getQueryLoader().parse(query,
					this.context);

			// The parsed text runs as written, trimmed but with its case kept.
			String usldata = (String) DbHelper.query(sumQuery.getText().trim(),
					sumQuery.getParams(), new ValueExtractor() {
				@Override
				public Object extract(ResultSet sumRs) throws Exception {
					return buildUserData(sumRs);
				}

				// renders the summary row as a "userdata" object, nulls as "0"
				public String buildUserData(ResultSet sumRs) throws Exception {
					// The leading comma is needed because the summary object comes right after the
					// rows array inside the body.
					String sumData = ",\"userdata\":{";
					ResultSetMetaData meta = sumRs.getMetaData();
					while (sumRs.next()) {
						for (int i = 0; i < meta.getColumnCount(); ++i) {
							if (i > 0)
								sumData = sumData + ",";
							String label = ResultSetReader
									.columnLabelOrName(meta, i + 1);
							String readValue = sumRs.getString(i + 1);
							if (readValue == null)
								readValue = "0";
							// Keys are lowercased labels: a column TOTAL holding null is written
							// as "total":"0".
							sumData = sumData + "\""
									+ StringUtils2.escape(label.toLowerCase())
									+ "\":" + "\""
									+ StringUtils2.escape(readValue) + "\"";
						}
					}
					sumData = sumData + "}";
					return sumData;
				}
			});
			writer.write(usldata);
		}
		// The first brace closes the body object and the second closes the whole document.
		writer.write("}");
		writer.write("}");

		if ((writer != null) && (writer instanceof StringWriter)) {
			return writer.toString();
		}
		return null;
	}
}
