/*
 * Chooses a RowIterator from a file type string; only xls and xlsx get a reader, and any other
 * non-empty type fails.
 */
package com.dorroro.fileimport;

import com.dorroro.excelimport.ExcelRowReader;
import com.dorroro.util5.StringUtils2;

import java.io.File;
import java.util.Map;

public class ImportReaderFactory {
	
	/**
	 * 按文件类型（扩展名）创建行迭代器，类型为空时返回 null
	 */
	public static RowIterator createReader(File importFile,
			String type, Map param_map) throws Exception {
		
		if(StringUtils2.isEmpty(type))
			return null;
		
		// Only the part after the last dot counts, so "report.XLSX" and "xls" both match, case
		// aside.
		int idx = type.lastIndexOf(".");
		if (idx != -1) {
			type = type.substring(idx + 1);
		}

		if ("xls".equalsIgnoreCase(type)
				|| "xlsx".equalsIgnoreCase(type)) {
			return new ExcelRowReader(importFile, param_map);
		}
		
		throw new Exception("没有合适的文件迭代器 [" + type + "]");
	}

}
