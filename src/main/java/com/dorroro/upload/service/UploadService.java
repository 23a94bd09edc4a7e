package com.dorroro.upload.service;

import com.dorroro.context2.ServiceBase;
import com.dorroro.upload.model.UploadFile;

public interface UploadService extends ServiceBase {

	/**
	 * @param id 文件ID
	 * @return
	 * @throws Exception
	 */
	UploadFile findFile(long id) throws Exception;
	/**
	 * @param id 公告ID
	 * @param userId 发布公告的用户ID
 	 * @param typeId 公告类型
	 * @param title 公告标题
 	 * @param endDate 公告有效期
 	 * @param content 公告内容
 	 * @param urgenceId 公告紧急程度
	 * @throws Exception
	 * 插入公告，如果公告的附件需要保存，请调用UploadManager里面的方法保存掉
	 */
	void insertNotice(long id, long userId,String typeId,String title,String endDate,String content,String urgenceId) throws Exception;
	/**
	 * 由于公告的附件可能在修改时没有变化，所以没有在修改方法里面调用保存附件的方法，请自行调用UploadManager里面的方法
	 * @param id 公告ID
 	 * @param typeId 公告类型
	 * @param title 公告标题
 	 * @param endDate 公告有效期
 	 * @param content 公告内容
 	 * @param urgenceId 公告紧急程度
	 * @throws Exception
	 * 修改公告详细信息
	 */
	void updateNotice(long id,String typeId,String title,String endDate,String content,String urgenceId) throws Exception;
	/**
	 * 
	 * @param id 公告ID
	 * @param fileSizes 附件文件ID集合
	 * @throws Exception
	 * 更新公告时删除附件
	 */
	void deleteFiles(long id,long[] fileSizes) throws Exception;
	/**
	 * @param file 文件POJO
	 * @throws Exception
	 * 插入公告的附件
	 */
	void saveFile(UploadFile file) throws Exception;
}
