/*
 * Data access contract for upload-file rows and notice rows, extending DaoBase; UploadDaoImpl
 * implements it with SQL run through DbHelper.
 */
package com.dorroro.upload.dao;

import com.dorroro.context2.DaoBase;
import com.dorroro.upload.model.UploadFile;

public interface UploadDao extends DaoBase {

	UploadFile findFile(long id) throws Exception;

	void insertNotice(long id, long userId,String typeId,String title,String endDate,String content,String urgenceId) throws Exception;

	void updateNotice(long id, String typeId,String title,String endDate,String content,String urgenceId) throws Exception;

	void deleteFiles(long id,long[] fileSizes) throws Exception;

	void saveFile(UploadFile file) throws Exception;
}
