/*
 * Reads every row of the query into a column map with per-type value conversion and renders the
 * rows through a template. The template path comes from the ftl attribute or value; a given path
 * is loaded as a file template, while the default is loaded as a resource. Output goes to the
 * servlet response, a supplied writer or a buffer whose text is returned from the query call.
 */
package com.dorroro.output;

import com.dorroro.config5.CustomExecutor;
import com.dorroro.config5.ParsedQuery;
import com.dorroro.db.DbHelper;
import com.dorroro.db.DbManager;
import com.dorroro.db.ResultSetReader;
import com.dorroro.db.ValueExtractor;
import com.dorroro.query.QueryContext;
import com.dorroro.template2.TemplateEngine;
import com.dorroro.util5.StringUtils2;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

public class FormDataQuery implements CustomExecutor {

	@Override
	public Object execute(final ParsedQuery query, final QueryContext context) throws Exception {
		// The attribute map is checked first, so an ftl attribute wins over the value
		// getStringValue would return.
		String ftlPath = (String) context.getAttributes().get("ftl");
		if (StringUtils2.isBlank(ftlPath)) {
			ftlPath = context.getStringValue("ftl");
		}
		String resMode = null;
		// The mode records where the path came from: the built-in default is a resource, any given
		// path a file.
		if (StringUtils2.isBlank(ftlPath)) {
			ftlPath = "/com/renletro/framework/commonquery/formData.ftl";
			resMode = "res";
		} else {
			resMode = "file";
		}
		final String mode = resMode;
		final String path = ftlPath;
    	return DbHelper.query(query.getText(), query.getParams(), new ValueExtractor() {
			
			private byte[] readBytes(InputStream stream) throws Exception{
				if (stream == null) {
					return null;
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				while (true) {
					int b = stream.read();
					if (b == -1) {
						return out.toByteArray();
					}
					out.write(b);
				}
			}
			
			@Override
			public Object extract(ResultSet rs) throws Exception {
				List<Set<?>> rows = new ArrayList<Set<?>>();
				ResultSetMetaData meta = rs.getMetaData();
				// One map is reused and cleared per row; each row is copied before it is stored,
				// so rows do not share entries.
				Map row = new HashMap();
				while (rs.next()) {
					row.clear();
					for (int i = 1; i <= meta.getColumnCount(); i++) {
						// Keys are lower-cased column labels, so two columns differing only in
						// case share one key and the later one wins.
						String colname = ResultSetReader.columnLabelOrName(meta, i).toLowerCase();
						row.put(colname.toLowerCase(), rs.getObject(i));
						Object value = null;
				        // The value from getObject stored just above is overwritten by the
				        // converted value at the end of each column step.
				        switch (meta.getColumnType(i)) {
				        case Types.NCHAR:
				        case Types.NVARCHAR:
				        case Types.CHAR:
				        case Types.VARCHAR:
				            String s = rs.getString(i);
				            // Character columns pass through decryptValue with the database
				            // password and username taken from DbManager.
				            value = StringUtils2.decryptValue(s, DbManager.getPassword(), DbManager.getUsername());
				            break;
				        case Types.CLOB:
				            Clob clob = rs.getClob(i);
				            // A null CLOB becomes an empty string rather than null.
				            if (clob == null) {
				            	value = "";
				            	break;
				            }
				            BufferedReader buffered = new BufferedReader(clob.getCharacterStream());
				            StringBuilder data = new StringBuilder();
				            try {
				            while (true) {
				            	String line = buffered.readLine();
				            	if (line == null) {
				            		break;
				            	}
				            	// Every line, including the last, gets a trailing newline, so
				            	// "a\r\nb" is read back as "a\nb\n".
				            	data.append(line + "\n");
				            }
				            } finally {
				            	buffered.close();
				            }
				            value = data.toString();
				            break;
				        case Types.BLOB:
				            // BLOB columns are replaced by a fixed notice string instead of their
				            // content.
				            value = "BLOB 字段暂时不支持";
				            break;
						default:
							value = rs.getObject(i);
				        }
				        row.put(colname, value);
					}
					// Each row is stored as the entry set of its copy, so the template iterates
					// key-value entries, not a map.
					rows.add(new HashMap(row).entrySet());
				}
				Map model = new HashMap();
				model.put("rows", rows);
				// The row count is the number of rows read, 0 for an empty result.
				model.put("rowcount", rows.size());
				Writer writer = null;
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
		        // With no response or supplied writer, output is buffered so it can be returned.
		        if (writer == null) {
					writer = new StringWriter();
				}
				if ("res".equalsIgnoreCase(mode)) {
		        	TemplateEngine.processResource(path, model, writer);
		        } else {
		        	TemplateEngine.processFileTemplate(path, model, writer);
		        }
		        // Only a StringWriter target returns text; response output returns null.
		        if (writer instanceof StringWriter) {
		        	return ((StringWriter)writer).toString();
		        }
				return null;
			}
		});
    }

    @Override
    public String getName() {
        return "form_data";
    }
}
