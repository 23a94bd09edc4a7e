/*
 * Outcome of one import: status, summary message, mapping, import id and a list of error texts.
 * FileImporter sets the fields through package-private setters, while addMessage is public, and
 * any message present at the end sets STATUS_FAILED.
 */
package com.dorroro.fileimport;

import com.dorroro.config6.MappingConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件的导入结果
 */
public class ImportResult {
	/**
	 * 导入失败
	 */
	public static final int STATUS_FAILED = -1;
	/**
	 * 导入成功
	 */
	public static final int STATUS_SUCCESS = 0;

	/*
	 * 输出的模板
	 */
	public static final String ERROR_EXCEL_TEMPLATE = "dounloadErrorExcel";

	/**
	 * 成功导入的提示信息
	 */
	public static final String SUCCESS_MESSAGE = "导入成功";

	/**
	 * 导入的结果
	 */
	private int status;

	/**
	 * 提示信息
	 */
	private String message;

	/**
	 * 映射配置信息
	 */
	private MappingConfig mapping;

	/**
	 * 导入标识
	 */
	private Long importId;

	/**
	 * 详细校验错误信息
	 */
	private List messages;

	/**
	 * The list is created here and has no setter, so getMessages does not return null.
	 */
	ImportResult() {
		super();

		this.messages = new ArrayList();
	}

	public int getStatus() {
		return status;
	}

	void setStatus(int status) {
		this.status = status;
	}

	void setMapping(MappingConfig mapping) {
		this.mapping = mapping;
	}

	void setImportId(Long importId) {
		this.importId = importId;
	}

	/**
	 * The summary keeps the success text even when status becomes failed; the details are in
	 * getMessages.
	 */
	void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public void addMessage(String message) {
		this.messages.add(message);
	}

	public MappingConfig getMapping() {
		return mapping;
	}
	
	public Long getImportId() {
		return importId;
	}

	public List getMessages() {
		return messages;
	}

}
