/*
 * Holds one file record as plain strings, filled by UpdateManager's parser from lines such as
 * "FileSize: 0". Sizes and flags stay as text and are not turned into numbers here. Every field
 * starts as "", so a record that is built but never filled returns empty strings rather than null,
 * though any setter can still store null.
 */
package com.dorroro.tms;

public class FileRecord {
	/**
	 * Fields are declared in a different order from the record lines. parseRecord fills them
	 * through their setters, so the order of declaration carries no meaning.
	 */
	private String fileName = "";
	private String version = "";

	private String fileType = "";
	/**
	 * Kept as text, like the other size fields, so the value is exactly what followed the colon,
	 * including any non-numeric content.
	 */
	private String fileSize = "";

	private String programSize = "";
	private String dataFileSize = "";

	private String memoryFileSize = "";
	private String extendLen = "";

	private String displayName = "";
	private String areaName = "";
	private String procFlag = "";
	private String bakFlag = "";
	private String priority = "";
	private String defaultApp = "";

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getProgramSize() {
		return programSize;
	}

	public void setProgramSize(String programSize) {
		this.programSize = programSize;
	}

	public String getDataFileSize() {
		return dataFileSize;
	}

	public void setDataFileSize(String dataFileSize) {
		this.dataFileSize = dataFileSize;
	}

	public String getMemoryFileSize() {
		return memoryFileSize;
	}

	public void setMemoryFileSize(String memoryFileSize) {
		this.memoryFileSize = memoryFileSize;
	}

	public String getExtendLen() {
		return extendLen;
	}

	public void setExtendLen(String extendLen) {
		this.extendLen = extendLen;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getProcFlag() {
		return procFlag;
	}

	public void setProcFlag(String procFlag) {
		this.procFlag = procFlag;
	}

	public String getBakFlag() {
		return bakFlag;
	}

	public void setBakFlag(String bakFlag) {
		this.bakFlag = bakFlag;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getDefaultApp() {
		return defaultApp;
	}

	public void setDefaultApp(String defaultApp) {
		this.defaultApp = defaultApp;
	}

}
