/*
 * Streams the rows of a result set as a CSV download, using the columns listed in exp-cols and
 * taking header names from exp-names. The file name, the column list and the names are each looked
 * up first in the context attributes and then in its string values; only the file name has a dated
 * default. With an HTTP response it resets the response and sends the file as an attachment;
 * otherwise it wraps the output stream held in the context. Column keys are matched to result-set
 * positions once, then each row is formatted by SQL type and quoted when needed.
 */
package com.dorroro.output;

import com.dorroro.db.ResultSetReader;
import com.dorroro.db.ValueExtractor;
import com.dorroro.query.QueryContext;
import com.dorroro.util5.ArrayFormatter;
import com.dorroro.util5.StringUtils2;
import com.dorroro.web2.PathConfig;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Date;

import javax.servlet.http.HttpServletResponse;

class CsvExport implements ValueExtractor {
	@Override
	public Object extract(ResultSet rs) throws Exception  {
		// The context comes from PageListExecutor rather than a field, so this works only while
		// that executor holds one for the current call.
		QueryContext context = PageListExecutor.getContext();
		//导出 CSV 文件支持
		String outputFile = (String)context.getAttributes().get("fileName");		
		if (StringUtils2.isEmpty(outputFile)) {
			outputFile = context.getStringValue("exp-file");
		}
		if (StringUtils2.isEmpty(outputFile)) {
			// With no name configured, the default is EXPORT_ followed by the date in yyyyMMdd
			// form, and .csv is appended below.
			outputFile = "EXPORT_"+ArrayFormatter.format(new Date(), "yyyyMMdd");
		}
		// The suffix test ignores case, so report.CSV is kept as is while report becomes
		// report.csv.
		if (!outputFile.toLowerCase().endsWith(".csv")) {
			outputFile = outputFile+".csv";
		}
		HttpServletResponse response = (HttpServletResponse)context.getParam("_Sunrise_Response");
		PrintWriter writer = null;
		if (response != null) {
			// reset clears any headers or buffered body already written, so the download starts
			// with only the CSV.
			response.reset();
			String encoding = (String)context.getAttribute("csv_encoding");
			if (StringUtils2.isEmpty(encoding)) {
				encoding = PathConfig.getClassesPath();
			}
			response.setCharacterEncoding(encoding);			
			response.setContentType("application/x");
			response.setHeader("Content-disposition", "attachment; filename="
					+ StringUtils2.encodeFileName(outputFile));
			writer = response.getWriter();
		} else {
			OutputStream output = ((OutputStream)(context.getParam("_Sunrise_OutputStream")));
			// This PrintWriter is flushed at the end but not closed, so the caller keeps ownership
			// of the stream.
			writer = new PrintWriter(output);
		}
		if (writer == null)
			return null;
		//获得选择的列
		String expCols = (String)context.getAttributes().get("exp-cols");
		if (StringUtils2.isEmpty(expCols)) {
			expCols = context.getStringValue("exp-cols");
		}
		if (StringUtils2.isEmpty(expCols)) {
			throw new Exception("使用导出功能必须为Query配置exp-cols参数");
		}
		String expNames = (String)context.getAttributes().get("exp-names");
		if (StringUtils2.isEmpty(expNames)) {
			expNames = context.getStringValue("exp-names");
		}
		if (StringUtils2.isEmpty(expNames)) {
			// With no names given, the header repeats the column keys.
			expNames = expCols;
		}
		String[] cArr = expCols.split(",");
		String[] nArr = expNames.split(",");
		for (int i = 0; i < cArr.length; i ++) {
			cArr[i] = cArr[i].trim();
		}
		ResultSetMetaData rsmd = rs.getMetaData();		
		//将输出的列名转换为字段顺序索引
		int[][] colsIndex = new int[cArr.length][2];
		for (int i = 1; i <= rsmd.getColumnCount(); i ++) {
			String lbl = ResultSetReader.columnLabelOrName(rsmd, i);
			for (int j = 0; j < cArr.length; j ++) {
				// Matching ignores case and runs over every column, so if two columns share a
				// label the later one wins.
				if (lbl.equalsIgnoreCase(cArr[j])) {
					colsIndex[j][0]= i;
					colsIndex[j][1]= rsmd.getColumnType(i);
				}
			}
		}		
		//写入头部信息
		for (int i = 0; i < cArr.length; i ++) {
			if (i > 0) {
				writer.print(",");
			}
			// Names are paired by position and are not trimmed; with exp-cols "id, name" and
			// exp-names "ID" the header is ID,name.
			writer.print((nArr.length > i) ? nArr[i] : cArr[i]);
		}
		//写入数据行
		while (rs.next()) {
			String line = "";
			for (int i = 0; i < cArr.length; i++) {
				String value = null;
				if (i > 0)
					line += ",";
				int colType= colsIndex[i][1];
				switch (colType) {
				case java. sql.Types.NUMERIC:
				case java. sql.Types.DECIMAL:
				case java. sql.Types.FLOAT:
				case java. sql.Types.REAL:
				case java. sql.Types.DOUBLE:
					// getDouble returns 0 for SQL NULL, so the getObject check is what keeps nulls
					// as empty cells instead of 0.
					if (rs.getObject(colsIndex[i][0]) != null) {
						value = PageListExecutor.getDefaultDecimalFormat().format(rs.getDouble(colsIndex[i][0]));
					} else {
						value = null;
					}
					break;
				case java. sql.Types.TINYINT:
				case java. sql.Types.SMALLINT:
				case java. sql.Types.INTEGER:
					if (rs.getObject(colsIndex[i][0]) != null) {
						value = rs.getString(colsIndex[i][0]);
					} else {
						value = null;
					}
					break;
				case java. sql.Types.DATE:
					java.sql.Date dd = rs.getDate(colsIndex[i][0]);
					if (dd != null) {
						value = PageListExecutor.getDefaultDateFormat().format(dd);
					} else {
						value = null;
					}
					break;
				case java. sql.Types.CHAR:
				case java. sql.Types.VARCHAR:
				default:
					value = rs.getString(colsIndex[i][0]);
					break;
				}
				// A null value adds nothing, leaving an empty cell between the commas.
				if (value != null) {
					//处理含有逗号、引号或换行的字符串
					if (value.indexOf(",") != -1 || value.indexOf("\"") != -1
							|| value.indexOf("\n") != -1 || value.indexOf("\r") != -1) {
						// Quotes are doubled and the field is wrapped, so a,b"c is written as
						// "a,b""c".
						value = value.replaceAll("\"", "\"\"");
						line += "\"" + value + "\"";
					} else {
						line += value;
					}
				}
			}
			// The newline is written before each row, so the file has no line break after the last
			// row.
			writer.println();
			writer.print(line);
		}
		writer.flush();
		return null;
	}
}
