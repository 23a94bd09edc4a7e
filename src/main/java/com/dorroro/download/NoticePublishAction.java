/*
 * Web action that collects a notice's fields and its attachments through setters. saveNotice draws
 * a new id from an Oracle sequence and saves the uploaded files under that id. It then reads the
 * session user and inserts the notice row. updateNotice saves new files under the existing
 * noticeId, removes the attachments listed in fileSizes, and updates the notice row. doExecute
 * returns buildResult, which is null.
 */
package com.dorroro.download;

import com.dorroro.oracle.OracleUtils;
import com.dorroro.upload.service.UploadService;
import com.dorroro.upload.service.impl.UploadServiceImpl;
import com.dorroro.upload2.UploadManager;
import com.dorroro.web3.ActionResult;
import com.dorroro.web3.BaseAction;
import com.dorroro.web3.ResultStatus;
import com.dorroro.web2.ValidationRule;

import java.io.File;
import java.util.HashMap;

public class NoticePublishAction extends BaseAction {

	/**
	 * files, fileNames and filePaths are passed together to UploadManager.saveFiles.
	 */
	private File[] files;
	private String refObject;
	private String[] fileNames;
	private String[] filePaths;
	private String title;
	private String endDate;
	private String content;
	private long typeId;
	private long urgenceId;
	private long noticeId;
	/**
	 * Ids of attachment rows to remove in updateNotice. A null array makes
	 * UploadServiceImpl.deleteFiles skip deletion.
	 */
	private long[] fileSizes;
	private UploadService noticeService;
	
	public NoticePublishAction() throws Exception{
		// Each action instance creates its own service, which in turn installs an UploadDaoImpl.
		noticeService = new UploadServiceImpl();
	}

	@Override
	protected Object doExecute() throws Exception {
		return this.buildResult();
	}

	/**
	 * @param typeId 设置公告类型
	 */
	public void setTypeId(long typeId){
		this.typeId = typeId;
	}
	/**
	 * @param refObject 设置文件所属组群
	 */
	public void setRefObject(String refObject){
		this.refObject = refObject;
	}
	/**
	 * @param fileSizes 待删除的文件ID列表
	 */
	public void setFileSizes(final long[] fileSizes){
		this.fileSizes = fileSizes;
	}
	/**
	 * @param files 文件列表
	 */
	public void setFiles(final File[] files){
		this.files = files;
	}
	/**
	 * @param fileNames 文件名列表
	 */
	public void setFileNames(final String[] fileNames){
		this.fileNames = fileNames;
	}
	protected String buildResult() throws Exception{
		return null;
	}
	/**
	 * @param urgenceId 设置紧急程度id
	 */
	public void setUrgenceId(long urgenceId){
		this.urgenceId = urgenceId;
	}
	/**
	 * @param filePaths 文件project列表
	 */
	public void setFilePaths(final String[] filePaths){
		this.filePaths = filePaths;
	}
	/**
	 * 保存公告并保存文件信息到数据库
	 * @return ActionResult对象
	 * @throws Exception
	 */
	@SuppressWarnings("rawtypes")
	public ActionResult saveNotice() throws Exception{
		// The id is drawn first, so the saved attachments and the notice row share it. Attachments
		// carry it as their ref object.
		long noticeId = OracleUtils.nextSequenceValue("sys_n_notice_seq");
		UploadManager.saveFiles(files, fileNames, filePaths, refObject,noticeId);
		// The session attribute must hold a ValidationRule. If it is absent, u is null and
		// u.getId() throws NullPointerException.
		ValidationRule u = (ValidationRule)request.getSession().getAttribute("_com_renletro_UserSesion");
		// typeId and urgenceId go to the DAO as strings. endDate must be yyyy-mm-dd text, because
		// the insert wraps it in to_date with that mask.
		noticeService.insertNotice(noticeId, u.getId(), String.valueOf(typeId), title, endDate, content, String.valueOf(urgenceId));
		// Every path that gets here returns status 0 with "success" and an empty map.
		return new ActionResult(new ResultStatus(0,"success"), new HashMap());
	}
	/**
	 * @param noticeId 设置公告修改对象的id
	 */
	public void setNoticeId(long noticeId){
		this.noticeId = noticeId;
	}
	/**
	 * 修改公告详细信息
	 * @return ActionResult对象
	 * @throws Exception
	 */
	@SuppressWarnings("rawtypes")
	public ActionResult updateNotice() throws Exception{
		// Order: new files are saved first, then listed attachments are deleted, then the notice
		// row is rewritten.
		UploadManager.saveFiles(files, fileNames, filePaths, refObject,noticeId);
		// Each id is deleted only if its ref_obj equals noticeId, so ids belonging to other
		// notices stay.
		noticeService.deleteFiles(noticeId, fileSizes);
		noticeService.updateNotice(noticeId, String.valueOf(typeId), title, endDate, content, String.valueOf(urgenceId));
		return new ActionResult(new ResultStatus(0,"success"), new HashMap());
	}
	/**
	 * @param title 设置公告标题
	 */
	public void setTitle(String title){
		this.title = title;
	}
	/**
	 * @return 获取文件名列表
	 */
	public String[] getFileNames(){
		return fileNames;
	}
	/**
	 * @param endDate 设置公告发布结束日期
	 */
	public void setEndDate(String endDate){
		this.endDate = endDate;
	}
	/**
	 * @return 获取文件project列表
	 */
	public String[] getFilePaths(){
		return filePaths;
	}
	/**
	 * @param content 设置公告主体内容
	 */
	public void setContent(String content){
		this.content = content;
	}
	/**
	 * @return 获取文件列表
	 */
	public File[] getFiles() {
		return files;
	}
	/**
	 * @return 获取文件所属组群
	 */
	public String getRefObject() {
		return refObject;
	}
	/**
	 * @return 获取公告标题
	 */
	public String getTitle(){
		return this.title ; 
	}
	/**
	 * @return 获取公告发布结束日期
	 */
	public String getEndDate(){
		return this.endDate;
	}
	/**
	 * @return 获取公告主体内容
	 */
	public String getContent(){
		return this.content;
	}
	/**
	 * @return 获取公告类型
	 */
	public long getTypeId(){
		return this.typeId;
	}
	/**
	 * @return 获取公告紧急程度id
	 */
	public long getUrgenceId(){
		return this.urgenceId;
	}
	/**
	 * @return 获取待删除的文件ID列表
	 */
	public long[] getFileSizes(){
		return this.fileSizes;
	}
	/**
	 * @return 获取id
	 */
	public long getNoticeId(){
		return this.noticeId;
	}
	
}
