/*
 * Holds the per-import and per-row state that FileImporter fills and hooks read: mapping, result,
 * params, ids, and the current row with its index and count. All setters are package-private, so
 * only this package changes it. rowData, rowIndex and rowCount are overwritten before each row's
 * hooks run.
 */
package com.dorroro.fileimport;

import com.dorroro.config6.MappingConfig;

import java.util.Map;

/**
 * 导入上下文实例
 */
public class ImportContext {
	private Long recordId;
	private String fileType;
	/**
	 * The reader's own row map; C_n keys are added to it after onRowStart, so onRowEnd sees the
	 * converted values.
	 */
	private Map rowData;
	/**
	 * Null until the import record is written, so onImportStart sees null.
	 */
	private Long importId;
	private Map lookup;
	/**
	 * The caller's parameter map itself, not the copy holding import_id and row.
	 */
	private Map params;
	private Long userId;
	private int rowIndex;
	private int rowCount;
	
	private MappingConfig mapping = null;
	private ImportResult result = null;
	
	ImportContext() {
		super();
	}

	public Long getRecordId() {
		return recordId;
	}

	void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	void setResult(ImportResult result) {
		this.result = result;
	}

	void setMapping(MappingConfig mapping) {
		this.mapping = mapping;
	}

	void setRecordId(Long recordId) {
		this.recordId = recordId;
	}

	void setFileType(String fileType) {
		this.fileType = fileType;
	}

	void setRowData(Map rowData) {
		this.rowData = rowData;
	}

	public String getFileType() {
		return fileType;
	}

	void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	void setImportId(Long importId) {
		this.importId = importId;
	}

	public Map getRowData() {
		return rowData;
	}

	void setUserId(Long userId) {
		this.userId = userId;
	}

	void setLookup(Map lookup) {
		this.lookup = lookup;
	}

	void setParams(Map params) {
		this.params = params;
	}

	public Long getImportId() {
		return importId;
	}

	public Map getLookup() {
		return lookup;
	}

	public Map getParams() {
		return params;
	}

	public MappingConfig getMapping() {
		return mapping;
	}

	public Long getUserId() {
		return userId;
	}

	public ImportResult getResult() {
		return result;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public int getRowCount() {
		return rowCount;
	}
	
}
