package com.dorroro.excelimport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorroro.fileimport.RowIterator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExcelRowReaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File write(Workbook wb, String name) throws Exception {
		Sheet sheet = wb.createSheet("s");
		Row header = sheet.createRow(0);
		header.createCell(0).setCellValue("code");
		header.createCell(1).setCellValue("amount");
		header.createCell(2).setCellValue("day");
		header.createCell(3).setCellValue("sum");
		Row row = sheet.createRow(1);
		row.createCell(0).setCellValue(" A1 ");
		row.createCell(1).setCellValue(1234567.5);
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2014, Calendar.JUNE, 3, 8, 30, 0);
		CellStyle dateStyle = wb.createCellStyle();
		dateStyle.setDataFormat(wb.getCreationHelper().createDataFormat().getFormat("yyyy-mm-dd hh:mm"));
		row.createCell(2).setCellValue(c.getTime());
		row.getCell(2).setCellStyle(dateStyle);
		row.createCell(3).setCellFormula("B2*2");
		sheet.createRow(2).createCell(0).setCellValue("B2");
		// Excel stores the formula's result with it; the reader takes that cached result.
		wb.getCreationHelper().createFormulaEvaluator().evaluateAll();
		File file = tmp.newFile(name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			wb.write(out);
		}
		return file;
	}

	private void assertRows(File file) throws Exception {
		Map params = new HashMap();
		params.put("header_rows", "1");
		RowIterator reader = new ExcelRowReader(file, params);
		assertTrue(reader.hasNext());
		Map first = reader.getRow();
		assertEquals("A1", first.get("code"));
		assertEquals("1234567.5", first.get("amount"));
		assertEquals("2014-06-03 08:30:00", first.get("day"));
		assertEquals(2469135.0, first.get("sum"));
		Map second = reader.getRow();
		assertEquals("B2", second.get("code"));
		assertEquals("", second.get("amount"));
		assertFalse(reader.hasNext());
	}

	@Test
	public void readsXlsxRowsByHeaderWithDatesNumbersAndFormulas() throws Exception {
		assertRows(write(new XSSFWorkbook(), "rows.xlsx"));
	}

	@Test
	public void fallsBackToXlsWhenTheFileIsNoXlsx() throws Exception {
		assertRows(write(new HSSFWorkbook(), "rows.xls"));
	}

	@Test
	public void takesANumericHeaderAndReadsAnErrorCellAsEmpty() throws Exception {
		Workbook wb = new XSSFWorkbook();
		Sheet sheet = wb.createSheet("s");
		Row header = sheet.createRow(0);
		header.createCell(0).setCellValue("code");
		header.createCell(1).setCellValue(2014);
		Row row = sheet.createRow(1);
		row.createCell(0).setCellValue("A1");
		row.createCell(1).setCellErrorValue(FormulaError.DIV0.getCode());
		File file = tmp.newFile("years.xlsx");
		try (FileOutputStream out = new FileOutputStream(file)) {
			wb.write(out);
		}
		Map params = new HashMap();
		params.put("header_rows", "1");
		Map first = new ExcelRowReader(file, params).getRow();
		assertEquals("A1", first.get("code"));
		assertEquals("", first.get("2014"));
	}
}
