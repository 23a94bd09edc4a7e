/*
 * Writes a result set as a JSON envelope whose body is an array of label/value objects, taking the
 * column names from the l-col and v-col settings. Optional date-fmt and num-fmt patterns are
 * applied to the owning LabelValueOutput's formatters before any row is formatted. Each cell then
 * goes through the owner's formatColumn. Output goes to the HTTP response writer if present, else
 * to the _Sunrise_Writer value in the context.
 */
package com.dorroro.output;

import com.dorroro.db.ResultSetReader;
import com.dorroro.db.ValueExtractor;
import com.dorroro.query.QueryContext;
import com.dorroro.util5.StringUtils2;

import java.io.Writer;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

import javax.servlet.http.HttpServletResponse;

class LabelValueHandler implements ValueExtractor {
	/**
	 * Supplies the formatters and the per-type formatting used for both label and value.
	 */
	final LabelValueOutput owner;

	private QueryContext context = null;

	/**
	 * 将当前 Instance 与一个 QueryContext 进行绑定；
	 */
	public LabelValueHandler(final LabelValueOutput owner, QueryContext qcontext) {
		this.owner = owner;
		this.context = qcontext;
	}

	@Override
	public Object extract(ResultSet rs) throws Exception {
		context.getQuery();
		String vcol = context.getStringValue("v-col");
		String vlabel = context.getStringValue("l-col");
		if (StringUtils2.isEmpty(vlabel)) {
			throw new Exception("必需提供 l-col 参数");
		}
		if (StringUtils2.isEmpty(vcol)) {
			throw new Exception("必需提供 v-col 参数");
		}
		String dateFormat = context.getStringValue("date-fmt");
		String numFormat = context.getStringValue("num-fmt");
		if (!StringUtils2.isEmpty(dateFormat)) {
			// applyPattern changes the owner's formatter in place, so the pattern stays for later
			// formatColumn calls on the same owner.
			owner.dateFormat.applyPattern(dateFormat);
		}
		if (!StringUtils2.isEmpty(numFormat)) {
			owner.numberFormat.applyPattern(numFormat);
		}
		
		HttpServletResponse response = (HttpServletResponse) context
				.getParam("_Sunrise_Response");
		Writer writer = null;
		if (response != null) {
			writer = response.getWriter();
		} else {
			writer = (Writer)context.getParam("_Sunrise_Writer");
		}
		// With no writer, nothing is written and no envelope is started.
		if (writer == null) 
			return null;
		
		writer.write("{\"header\":{\"code\":\"0\",\"message\":\"success\",\"isAlert\":\"false\"},");
		writer.write("\"body\":");
		writer.write("[");
		
		ResultSetMetaData rsmd = rs.getMetaData();
		int[] cols = new int[2];
		// Positions are found by label or name, ignoring case; they serve only to read the column
		// types, since formatColumn reads values by name.
		for (int i = 1; i <= rsmd.getColumnCount(); i++) {
			if (vcol.equalsIgnoreCase(ResultSetReader.columnLabelOrName(rsmd, i))) {
				cols[0] = i;
			}
			if (vlabel.equalsIgnoreCase(ResultSetReader.columnLabelOrName(rsmd, i))) {
				cols[1] = i;
			}
		}
		int labelType = rsmd.getColumnType(cols[1]);
		int valueType = rsmd.getColumnType(cols[0]);
		int count = 0;
		while (rs.next()) {
			if (count > 0) {
				writer.write(",");
			}
			String value = owner.formatColumn(rs, vcol, valueType);
			String label = owner.formatColumn(rs, vlabel, labelType);
			value = StringUtils2.escapeJson(value);		
			// Both fields are written as JSON strings, so numbers appear as "3.1" rather than 3.1.
			writer.write("{\"label\":\"" + StringUtils2.escapeJson(label) + "\",\"value\":\"" + value + "\"}");
			count ++;
		}
		writer.write("]");
		writer.write("}");
		writer.flush();
		return null;
	}
}
