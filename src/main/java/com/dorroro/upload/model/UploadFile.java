/*
 * Bean for one upload-file row. UploadDaoImpl.saveFile reads its getters to fill an insert, and
 * findFile has DbHelper map a selected row onto it. Its refObjId links an attachment to a notice
 * id.
 */
package com.dorroro.upload.model;

/**
 * 类名称:UploadFile
 */
public class UploadFile {

	private long id;
	
	private String name;
	
	private String filePath;
	
	/**
	 * Kept as text. saveFile does not read it, because the insert uses SYSDATE.
	 */
	private String uploadTime;
	
	private long uploadUserId;
	
	private long fileSize;
	
	private String fileType;
	
	private String uploadType;
	
	private String note;
	
	/**
	 * Stored in ref_obj. deleteFiles matches this column against the notice id.
	 */
	private long refObjId;
	
	public long getRefObjId() {
		return refObjId;
	}

	public void setRefObjId(long refObjId) {
		this.refObjId = refObjId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getId() {
		return id;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setUploadTime(String uploadTime) {
		this.uploadTime = uploadTime;
	}

	public void setUploadUserId(long uploadUserId) {
		this.uploadUserId = uploadUserId;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public String getUploadTime() {
		return uploadTime;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public long getUploadUserId() {
		return uploadUserId;
	}

	public void setUploadType(String uploadType) {
		this.uploadType = uploadType;
	}

	public long getFileSize() {
		return fileSize;
	}

	public String getFileType() {
		return fileType;
	}

	public String getUploadType() {
		return uploadType;
	}

	public String getNote() {
		return note;
	}
	
}
