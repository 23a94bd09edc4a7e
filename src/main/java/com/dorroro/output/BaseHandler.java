package com.dorroro.output;

import com.dorroro.db.ResultSetReader;
import com.dorroro.db.ValueExtractor;
import com.dorroro.query.QueryContext;
import com.dorroro.util5.ArrayFormatter;
import com.dorroro.util5.StringUtils2;

import java.io.OutputStream;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Date;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * Excel 导出：与 CsvExport 相同的 exp-cols、exp-names、fileName(exp-file) 设置，写出一个 .xls 工作簿
 */
class BaseHandler implements ValueExtractor {
	@Override
	public Object extract(ResultSet rs) throws Exception {
		QueryContext context = PageListExecutor.getContext();
		String outputFile = (String) context.getAttributes().get("fileName");
		if (StringUtils2.isEmpty(outputFile)) {
			outputFile = context.getStringValue("exp-file");
		}
		if (StringUtils2.isEmpty(outputFile)) {
			outputFile = "EXPORT_" + ArrayFormatter.format(new Date(), "yyyyMMdd");
		}
		if (!outputFile.toLowerCase().endsWith(".xls")) {
			outputFile = outputFile + ".xls";
		}
		String expCols = (String) context.getAttributes().get("exp-cols");
		if (StringUtils2.isEmpty(expCols)) {
			expCols = context.getStringValue("exp-cols");
		}
		if (StringUtils2.isEmpty(expCols)) {
			throw new Exception("使用导出功能必须为Query配置exp-cols参数");
		}
		String expNames = (String) context.getAttributes().get("exp-names");
		if (StringUtils2.isEmpty(expNames)) {
			expNames = context.getStringValue("exp-names");
		}
		String[] cArr = expCols.split(",");
		String[] nArr = StringUtils2.isEmpty(expNames) ? cArr : expNames.split(",");
		ResultSetMetaData rsmd = rs.getMetaData();
		int[] colsIndex = new int[cArr.length];
		HSSFWorkbook book = new HSSFWorkbook();
		Sheet sheet = book.createSheet();
		Row row = sheet.createRow(0);
		for (int j = 0; j < cArr.length; j++) {
			cArr[j] = cArr[j].trim();
			row.createCell(j).setCellValue(nArr.length > j ? nArr[j].trim() : cArr[j]);
			for (int i = 1; i <= rsmd.getColumnCount(); i++) {
				if (ResultSetReader.columnLabelOrName(rsmd, i).equalsIgnoreCase(cArr[j])) {
					colsIndex[j] = i;
				}
			}
		}
		for (int r = 1; rs.next(); r++) {
			row = sheet.createRow(r);
			for (int j = 0; j < cArr.length; j++) {
				Object value = colsIndex[j] == 0 ? null : rs.getObject(colsIndex[j]);
				if (value instanceof Number) {
					row.createCell(j).setCellValue(((Number) value).doubleValue());
				} else if (value instanceof Date) {
					row.createCell(j).setCellValue(PageListExecutor.getDefaultDateFormat().format((Date) value));
				} else if (value != null) {
					row.createCell(j).setCellValue(value.toString());
				}
			}
		}
		HttpServletResponse response = (HttpServletResponse) context.getParam("_Sunrise_Response");
		OutputStream output;
		if (response != null) {
			response.reset();
			response.setContentType("application/vnd.ms-excel");
			response.setHeader("Content-disposition", "attachment; filename="
					+ StringUtils2.encodeFileName(outputFile));
			output = response.getOutputStream();
		} else {
			output = (OutputStream) context.getParam("_Sunrise_OutputStream");
		}
		if (output != null) {
			book.write(output);
			output.flush();
		}
		book.close();
		return null;
	}
}
