/*
 * Reads the first row of a query as a column map and, in the default json format, writes it as a
 * JSON object with a fixed success header and the row under "body". Other formats return the map
 * itself without writing anything.
 */
package com.dorroro.output;

import com.dorroro.config5.CustomExecutor;
import com.dorroro.config5.ParsedQuery;
import com.dorroro.db.DbHelper;
import com.dorroro.db.ResultSetReader;
import com.dorroro.db.ValueExtractor;
import com.dorroro.query.QueryContext;
import com.dorroro.util5.StringUtils2;

import java.io.StringWriter;
import java.io.Writer;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

public class FormMapQuery implements CustomExecutor {

	@Override
	public Object execute(ParsedQuery query, final QueryContext context) throws Exception {
		return DbHelper.query(query.getText(), query.getParams(), new ValueExtractor() {
			@Override
			public Object extract(ResultSet rs) throws Exception {
				ResultSetReader reader = new ResultSetReader(rs);
				Map row;
				// Only the first row is used; an empty result gives an empty map, which writes an
				// empty body.
				if (rs.next()) {
					row = reader.getRowAsMap();
				} else {
					row = new HashMap();
				}
				String format = context.getStringValue("format");
				if (StringUtils2.isBlank(format)) {
					format = "json";
				}
				// Any non-json format skips all writing and hands the map back.
				if (!"json".equalsIgnoreCase(format)) {
					return row;
				}
				Writer writer;
				HttpServletResponse resp = (HttpServletResponse) context.getParam("_Sunrise_Response");
				if (resp != null) {
					String contentType = context.getStringValue("content-type");
					if (StringUtils2.isBlank(contentType)) {
						contentType = "text/plain";
					}
					String encoding = context.getStringValue("encoding");
					if (StringUtils2.isBlank(encoding)) {
						encoding = "UTF-8";
					}
					resp.setContentType(contentType);
					resp.setCharacterEncoding(encoding);
					writer = resp.getWriter();
				} else {
					writer = (Writer) context.getParam("_Sunrise_Writer");
				}
				if (writer == null) {
					writer = new StringWriter();
				}
				// For a row {name=A} the full output is
				// {"header":{"code":"0","message":"success","isAlert":"false"},"body":{"name":
				// "A"}}.
				writer.write("{\"header\":{\"code\":\"0\",\"message\":\"success\",\"isAlert\":\"false\"},");
				writer.write("\"body\":{");
				Set entries = row.entrySet();
				for (Iterator iter = entries.iterator(); iter.hasNext();) {
					Map.Entry entry = (Map.Entry) iter.next();
					// Every value is written as a quoted JSON string, passed through
					// toStringOrEmpty and then escaped; keys are written as they are.
					writer.write("\"" + (String) entry.getKey() + "\": \"" + StringUtils2.escapeJson(StringUtils2.toStringOrEmpty(entry.getValue())) + "\"");
					if (iter.hasNext()) {
						writer.write(",");
					}
				}
				writer.write("}}");
				// Text is returned only when the output went to a StringWriter.
				if (writer instanceof StringWriter) {
					return ((StringWriter) writer).toString();
				}
				return null;
			}
		});
	}

    @Override
    public String getName() {
        return "form_map";
    }
}
