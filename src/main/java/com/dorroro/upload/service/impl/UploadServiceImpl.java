/*
 * Service that hands each UploadService call to the UploadDaoImpl installed in its constructor.
 * Every method casts getDao() to UploadDao before delegating. Only deleteFiles adds logic of its
 * own.
 */
package com.dorroro.upload.service.impl;

import com.dorroro.context2.ServiceImplBase;
import com.dorroro.upload.dao.UploadDao;
import com.dorroro.upload.dao.impl.UploadDaoImpl;
import com.dorroro.upload.model.UploadFile;
import com.dorroro.upload.service.UploadService;

public class UploadServiceImpl extends ServiceImplBase implements UploadService {

	public UploadServiceImpl() {
		// The dao installed here implements UploadDao, which the casts in every method require.
		this.setDao(new UploadDaoImpl());
	}
	
	@Override
	public UploadFile findFile(long id) throws Exception {
		return ((UploadDao)getDao()).findFile(id);
	}

	@Override
	public void insertNotice(long id, long userId, String typeId, String title, String endDate, String content,String urgenceId) throws Exception {
		((UploadDao)getDao()).insertNotice(id, userId,typeId,title,endDate,content,urgenceId);
	}

	@Override
	public void updateNotice(long id, String typeId, String title, String endDate, String content,String urgenceId) throws Exception {
		((UploadDao)getDao()).updateNotice(id, typeId,title,endDate,content,urgenceId);
	}

	@Override
	public void deleteFiles(long id, long[] fileSizes) throws Exception {
		// A null id list is a no-op, for example when updateNotice runs with no fileSizes set.
		if(fileSizes!=null)((UploadDao)getDao()).deleteFiles(id, fileSizes);
	}

	@Override
	public void saveFile(UploadFile file) throws Exception {
		((UploadDao)getDao()).saveFile(file);
	}

}
