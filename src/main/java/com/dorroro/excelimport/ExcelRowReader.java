/*
 * Reads one Excel sheet row by row as maps from header name to cell text, for the RowIterator
 * import interface. The constructor opens the workbook and picks the sheet. It then calls
 * parseHeader to map column indexes to header names, fixes the data range and preloads the first
 * data row with readRow. Each getRow returns a copy of the preloaded row and then reads the next
 * one, so hasNext only checks that the preloaded map is non-empty.
 */
package com.dorroro.excelimport;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorroro.fileimport.RowIterator;
import com.dorroro.util5.StringUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelRowReader implements RowIterator {

	/**
	 * These are used as zero-based sheet indexes in readRow, unlike the 1-based header row
	 * numbers.
	 */
	private Integer dataStartRow = null; // 一般应是 headerRow+1
	private Integer dataEndRow = null;

	private Integer maxColumnCount = 0;
	/**
	 * Maps a zero-based column index (Integer) to its normalized header name; columnEntries is its
	 * entry set.
	 */
	private Map columnIndexMap = new HashMap();
	private Set columnEntries = null;

	private Integer currentRow = null;
	private Map rowValues = new HashMap(); // row column->value
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private Sheet sheet;

	private Integer[] headerRows;

	public ExcelRowReader(File file, Map paramMap) throws Exception {
		Workbook wb = null;
		try {
			// Tries the .xlsx format first and reopens the file as .xls if that fails; only when
			// both attempts fail is the unknown-type exception thrown.
			try (FileInputStream in = new FileInputStream(file)) {
				wb = new XSSFWorkbook(in);
			}
		}
		catch (Exception e) {

			try {
				try (FileInputStream in = new FileInputStream(file)) {
					wb = new HSSFWorkbook(in);
				}
			}
			catch (Exception e2) {
				ThrowableExtension.printStackTrace(e2);
				throw new Exception("未知文件类型:" + file.getAbsolutePath());
			}
		}
		// The index is zero-based; when it yields null the first sheet is used.
		Integer sheetIndex = StringUtils2.toInteger(StringUtils2.asString(paramMap.get("sheet_index")));
		if ( sheetIndex == null ) {
			sheet = wb.getSheetAt(0);
		}
		else {
			sheet = wb.getSheetAt(sheetIndex);
		}
		headerRows = StringUtils2.splitToIntegers(String.valueOf(paramMap.get("header_rows")), ",");
		dataStartRow = StringUtils2.toInteger(String.valueOf(paramMap.get("data_start_row")));
		dataEndRow = StringUtils2.toInteger(String.valueOf(paramMap.get("data_end_row")));

		// parseHeader must run before the range check because it defaults and sorts headerRows,
		// making the last element the highest header row.
		parseHeader();
		// The highest 1-based header number, read as a zero-based index, is the row just below the
		// headers: header_rows "1,2" gives 2, the third sheet row.
		if ( dataStartRow == null || dataStartRow <= headerRows[headerRows.length - 1] ) {
			dataStartRow = headerRows[headerRows.length - 1];
		}
		// An end before the start is dropped, which leaves the range open.
		if ( dataEndRow != null && dataEndRow < dataStartRow ) {
			dataEndRow = null;
		}
		// Preloads the first row so that hasNext can answer before any getRow call.
		readRow(dataStartRow);
	}

	/**
	 * 读取某一数据行。
	 */
	private void readRow(int rowIndex) {
		// Clearing first makes every early return leave an empty map, which hasNext treats as the
		// end of the data.
		rowValues.clear();
		if ( dataEndRow != null && rowIndex > dataEndRow ) {
			return;
		}
		currentRow = rowIndex;
		Row row = sheet.getRow(currentRow);
		// An absent row ends iteration, even if later rows hold data.
		if ( row == null ) {
			return;
		}
		boolean blankRow = true;
		for (Iterator iter = columnEntries.iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry)iter.next();
			Cell cell = row.getCell((Integer)entry.getKey());
			Object value = null;
			// A missing cell gives "" but does not count as content.
			if ( cell == null ) {
				rowValues.put((String)entry.getValue(), "");
				continue;
			}
			// 根据单元格类型提取其值
			switch (cell.getCellType()) {
				case BOOLEAN:
					value = cell.getBooleanCellValue();
					break;
				case FORMULA:
					// Uses the cached result; a numeric result stays an unformatted Double, and
					// other result types give null.
					switch (cell.getCachedFormulaResultType()) {
						case STRING:
							value = StringUtils2.normalize(cell.getStringCellValue());
							break;
						case NUMERIC:
							value = cell.getNumericCellValue();
							break;
						case BOOLEAN:
							value = cell.getBooleanCellValue();
							break;
					}
					break;
				case NUMERIC:
					if ( DateUtil.isCellDateFormatted(cell) ) {
						Date d = cell.getDateCellValue();
						value = (d == null ? null : dateFormat.format(d));
					}
					else {
						// Root locale, no grouping and up to 10 decimals, so 1234567.0 becomes
						// "1234567".
						DecimalFormat format = (DecimalFormat)DecimalFormat.getInstance(Locale.ROOT);
						format.setMaximumFractionDigits(10);
						format.setGroupingUsed(false);
						value = format.format(cell.getNumericCellValue());
					}
					break;
				case STRING:
					value = StringUtils2.normalize(cell.getStringCellValue());
					break;
				case ERROR:
					break;
				default:
					value = StringUtils2.normalize(cell.getStringCellValue());
					break;
			}
			if ( value != null ) {
				blankRow = false;
			}
			// Keys are header names, so columns with the same name share one entry.
			rowValues.put((String)entry.getValue(), value == null ? "" : value);
		}
		// A row in which no cell produced a value is cleared, which also ends iteration.
		if ( blankRow ) {
			rowValues.clear();
		}
	}

	public static void main(String[] args) throws Exception {
		Map paramMap = new HashMap();
		paramMap.put("header_rows", "1,2");
		RowIterator reader = new ExcelRowReader(new File("F:/Temp/2014/06/基站信息导入模板.xls"), paramMap);
		while (reader.hasNext()) {
			Map row = reader.getRow();
			System.out.println("------------------------------------");
			System.out.println("站点编码（必填） = " + row.get("站点编码（必填）"));
			System.out.println("站点名称（必填） = " + row.get("站点名称（必填）"));
		}
	}

	/**
	 * 解析文件头部，准备各列名去向。
	 */
	private void parseHeader() {
		if ( sheet == null ) {
			return;
		}
		if ( headerRows == null || headerRows.length == 0 ) {
			headerRows = new Integer[] { 1 };
		}
		Arrays.sort(headerRows);
		for (Integer headerRow : headerRows) {
			// Header numbers are 1-based, hence the minus one.
			Row row = sheet.getRow(headerRow - 1);
			// Scans until the first missing cell; a later header row overwrites an earlier row's
			// name for the same column.
			for (int col = 0; col < Integer.MAX_VALUE; col++) {
				Cell cell = row.getCell(col);
				if ( cell == null ) {
					if ( maxColumnCount < col ) {
						maxColumnCount = col;
					}
					break;
				}
				String colName = cell.getCellType() == CellType.NUMERIC ? new DataFormatter().formatCellValue(cell)
						: cell.getRichStringCellValue().getString();
				if ( !StringUtils2.isBlank(colName) ) {
					columnIndexMap.put(new Integer(col), StringUtils2.normalize(colName));
				}
			}
		}
		columnEntries = columnIndexMap.entrySet();
	}

	@Override
	public boolean hasNext() {
		return rowValues.size() > 0;
	}

	@Override
	public int getRowCount() {
		// After a getRow call this is already the index of the following row.
		return currentRow;
	}

	@Override
	public Map getRow() {
		// The copy is made before the finally block advances, because readRow clears rowValues in
		// place.
		try {
			return new HashMap(rowValues);
		}
		finally {
			readRow(currentRow + 1);
		}
	}

	@Override
	public Set getHeaders() {
		return columnEntries;
	}

}
