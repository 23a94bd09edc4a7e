/*
 * Runs each UploadDao operation as SQL through DbHelper against core_b_upload_file and
 * sys_n_notice. New notices start with status_id and visit_number 0. Dates arrive as yyyy-mm-dd
 * text converted by to_date. Upload time is stamped by the database.
 */
package com.dorroro.upload.dao.impl;

import com.dorroro.db.DbHelper;
import com.dorroro.upload.dao.UploadDao;
import com.dorroro.upload.model.UploadFile;

public class UploadDaoImpl implements UploadDao {

	@Override
	public UploadFile findFile(long id) throws Exception {
		String sql = "select * from core_b_upload_file t where t.id = ?";
		// The single id placeholder is bound from the argument, and the row is mapped onto
		// UploadFile.
		return (UploadFile) DbHelper.query(sql, new Object[]{id},UploadFile.class);
	}

	@Override
	public void insertNotice(long id, long userId, String typeId,String title, String endDate, String content, String urgenceId) throws Exception {
		// Placeholder order matches the argument order. end_date must be yyyy-mm-dd text, or
		// to_date fails.
		String sql = "INSERT INTO sys_n_notice (id,publish_user_id,type_id,title,end_date,content,urgence_id,status_id,visit_number) VALUES  (?,?,?,?,to_date(?,'yyyy-mm-dd'),?,?,0,0)";
		DbHelper.update(sql, id,userId,typeId,title,endDate,content,urgenceId);
	}

	@Override
	public void updateNotice(long id, String typeId, String title,String endDate, String content, String urgenceId) throws Exception {
		String sql = "UPDATE sys_n_notice SET end_date =to_date(?,'yyyy-mm-dd'),title=? ,content=?,urgence_id=?,type_id=? WHERE id =?";
		// Arguments follow the placeholders: end_date, title, content, urgence_id and type_id,
		// then id for the WHERE clause.
		DbHelper.update(sql, endDate,title,content,urgenceId,typeId,id);
	}

	@Override
	public void deleteFiles(long id,long[] fileSizes) throws Exception {
		String sql = "delete from core_b_upload_file t where t.id = ? and t.ref_obj = ?";
		// One delete per id; an empty array deletes nothing. The ref_obj filter leaves rows of
		// other notices untouched.
		for(int i = 0;i<fileSizes.length;i++){
			DbHelper.update(sql, fileSizes[i], id);
		}
	}
	
	@Override
	public void saveFile(UploadFile file) throws Exception {
		// upload_time comes from SYSDATE, so UploadFile's uploadTime is never written.
		String sql = "insert into CORE_B_UPLOAD_FILE (id,name,file_path,upload_time,upload_user,file_size,file_type,upload_type,ref_obj,note) "+
					"values (?,?,?,SYSDATE,?,?,?,?,?,?)";
		DbHelper.update(sql,file.getId(),file.getName(),file.getFilePath(),file.getUploadUserId(),
				file.getFileSize(),file.getFileType(),
				file.getUploadType(),file.getRefObjId(),file.getNote());
	}

}
