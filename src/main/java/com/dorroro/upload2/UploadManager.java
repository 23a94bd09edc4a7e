/*
 * Stores uploaded files under a configured root directory and records each one in
 * CORE_B_UPLOAD_FILE with an id taken from an Oracle sequence. saveFiles walks parallel arrays and
 * calls saveFile for each entry. saveFile checks the extension and size against configuration,
 * copies the file under a generated name into the upload-type folder, inserts the row and logs a
 * save event. openFile logs an access event and opens the file at the path that getFilePath builds
 * from uploadRoot and the stored relative path. The static initializer resolves the root once, and
 * every method shares it.
 */
package com.dorroro.upload2;

import com.dorroro.db.DbHelper;
import com.dorroro.oracle.OracleUtils;
import com.dorroro.upload.model.UploadFile;
import com.dorroro.upload.service.UploadService;
import com.dorroro.upload.service.impl.UploadServiceImpl;
import com.dorroro.util5.ArrayUtils;
import com.dorroro.util5.CaseInsensitiveMap;
import com.dorroro.util5.StringUtils2;
import com.dorroro.web2.FrameworkConfig;
import com.dorroro.web2.LoginManager;
import com.dorroro.web2.ValidationRule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts2.ServletActionContext;

/**
 * 上传文件辅助类
 * 
 */
public class UploadManager
{
	private static Log logger = LogFactory.getLog(UploadManager.class);  
	/**
	 * Looks up stored file rows by id for getFileName and getFilePath.
	 */
	private static UploadService fileStore =new UploadServiceImpl();	
	/**
	 * Root directory set once by the static initializer. Stored file paths are relative to it.
	 */
	private static String uploadRoot;
	static {
		try {
			 
			String osName=System.getProperty("os.name");
			String filePath=FrameworkConfig.getInstance().getParamOrDefault("upload-package", "/uploadfile");
			// A leading slash is dropped on systems other than Windows, so the default /uploadfile
			// becomes uploadfile/ relative to the working directory. On Windows the slash is kept
			// and a separator is appended. A value with no leading slash is used unchanged, with
			// no separator added.
			if(filePath.startsWith("/"))
			{
				//非 Windows 系统下去掉前面的 /
				if(!osName.contains("Windows"))
					uploadRoot = filePath.substring(1) + File.separator;
				else
					uploadRoot = filePath + File.separator;
			}
			else
				uploadRoot  = filePath;

		} catch (Exception e) {
			logger.error("[加载DSCONFIG出错:]"+e.toString());
			// If reading the configuration fails, the root falls back to the servlet context's
			// real path for /uploadFile.
			uploadRoot = ServletActionContext.getServletContext().getRealPath("/uploadFile");
		}finally {	
			// Runs on both paths, so the root directory is created if it is missing.
			File tempPath = new File(uploadRoot);
			if (!tempPath.exists())
				tempPath.mkdirs();
		}
	}
	
	/**
	 * 保存上传文件
	 * 
	 * @throws Exception 
	 */
	private static long saveFile(File file,String filename,String note,String uploadType,long refObjId) throws Exception
	{	
		// 检查文件类型和大小
		if (filename != null && !filename.isEmpty())
		{  
			// The extension is the text after the last dot, so report.PDF gives PDF; a name with
			// no dot leaves it empty.
			String filetype="";
			int index = filename.lastIndexOf('.');
			if (index != -1)
			filetype=filename.substring(index + 1).trim();		  
			
			// The upload-denied, upload-accept and upload-size settings are comma-separated lists.
			// An empty accept list lets through any extension that is not denied.
			String paramValue =FrameworkConfig.getInstance().getParamOrDefault("upload-denied","").toLowerCase().trim();
			String [] denied_type=paramValue.split(",");
			
			paramValue =FrameworkConfig.getInstance().getParamOrDefault("upload-accept","").toLowerCase().trim();
			String [] accept_type;
			if(paramValue.isEmpty())
				accept_type=new String[0];
			else
				accept_type=paramValue.split(",");
			
			//大小限制
			paramValue =FrameworkConfig.getInstance().getParamOrDefault("upload-size","").toLowerCase().trim();
			String [] size_type;
			size_type=paramValue.split(",");
			Map<String,Float> sizemap=new CaseInsensitiveMap();
			// Size entries take the form ext=kilobytes, for example pdf=2048,*=512. Entries with
			// no = sign, or with an unparseable or non-positive number, are skipped. The map
			// ignores case, so pdf also matches PDF.
			for(String sizestring:size_type)
			{
				int index2=sizestring.indexOf('=');
				if(index2!=-1)
				{
					Float f=StringUtils2.toFloat(sizestring.substring(index2+1).trim());
					if(f!=null && f>0)						
						sizemap.put(sizestring.substring(0, index2).trim(), f);
				}
			}
			// The limit for the extension wins, then the * entry; with neither set, no size check
			// is made.
			Float maxSize=sizemap.get(filetype);
			if(maxSize==null || maxSize<0)//默认值
				maxSize=sizemap.get("*");
			//没有设置默认，则不进行大小检查
			
			
			if(ArrayUtils.indexOf(denied_type, filetype.toLowerCase()) != -1)
				throw new Exception("不允许上传 ["+filetype+"] 类型的文件");
			// The accept list only restricts when it is non-empty, and the match is made on the
			// lowercased extension.
			if(accept_type.length>0)
			{
				if(ArrayUtils.indexOf(accept_type, filetype.toLowerCase()) == -1)
					throw new Exception("不允许上传 ["+filetype+"] 类型的文件");
			}
			
			if(maxSize!=null && maxSize>0)
			{
				float fileLength=file.length();
				// The limit is in kilobytes. With pdf=2048, a 2,097,153-byte file exceeds
				// 2048*1024 = 2,097,152 and is rejected, while a file of exactly 2,097,152 bytes
				// passes.
				if((fileLength-maxSize*1024)>0)
					throw new Exception("文件 ["+filename+"] 的大小超出限制的 "+maxSize+"KB");
			}
		}
		// The pattern kk gives hours 1-24. The insert below takes upload_time from sysdate, not
		// from this value.
		String timestr = new SimpleDateFormat("yyyyMMddkkmmss").format(new Long(new Date().getTime()));
		String Extname = filename.substring(filename.lastIndexOf(".") + 1);// 扩展名
		
		// Errors from here on are logged. Until the row is written, an error removes the copied
		// file and is thrown to the caller; after it, the file and row stay and the id is returned.
		long id=0;
		boolean saved=false;
		// The generated id becomes the stored file name; the original name is kept only in the
		// table row.
		String saveName =	StringUtils2.generateId();
		FileInputStream fis = null;
		FileOutputStream fos = null;
		File path = new File(uploadRoot+"/"+uploadType);
		File target = new File(uploadRoot+"/"+uploadType+"/"+saveName+"."+Extname);
		// The upload-type folder must lie inside uploadRoot and be the direct parent of the
		// target. An uploadType or extension whose separators or .. segments leave either location
		// is therefore rejected before anything is written.
		if(!isWithin(new File(uploadRoot), path)
				|| !path.getCanonicalFile().equals(target.getCanonicalFile().getParentFile()))
			throw new Exception("文件 ["+filename+"] 的保存路径无效");
		if(!path.exists())
			path.mkdirs();
		try {
			 fos =  new FileOutputStream(uploadRoot+"/"+uploadType+"/"+saveName+"."+Extname);
			 fis = new FileInputStream(file);
			 byte[] buffer = new byte[1024];
			 int len = 0;

			 while ((len = fis.read(buffer)) > 0) {
				 fos.write(buffer, 0, len);
			 }

			 UploadFile uploadfile = new UploadFile();
			 // This sequence value is both the row's primary key and the id returned to the
			 // caller.
			 id=OracleUtils.nextSequenceValue("CORE_B_UPLOAD_FILE_SEQ");
			 uploadfile.setId(id);
			 uploadfile.setName(filename);
			 uploadfile.setFilePath("/"+uploadType+"/"+saveName+"."+Extname);
			 uploadfile.setUploadTime(timestr);
			 // Uploads with no logged-in user are recorded with user id -1.
			 if(LoginManager.getCurrentUser() == null)
			 {
				 uploadfile.setUploadUserId(-1);
			 }else{
				 uploadfile.setUploadUserId(LoginManager.getCurrentUser().getId());
			 }
			 uploadfile.setFileSize(file.length());
			 uploadfile.setFileType(filename.substring(filename.lastIndexOf(".") + 1));
			 uploadfile.setUploadType(uploadType);
			 uploadfile.setRefObjId(refObjId);
			 if(note == null)
				 uploadfile.setNote("");
			 else
				 uploadfile.setNote(note);
			 
			
			DbHelper.update("insert into CORE_B_UPLOAD_FILE (id,name,file_path,upload_time,upload_user,file_size,file_type,upload_type,ref_obj,note) values (?,?,?,to_char(sysdate,'yyyymmddhh24miss'),?,?,?,?,?,?)", uploadfile.getId()
					 , uploadfile.getName(), uploadfile.getFilePath()
					 , uploadfile.getUploadUserId(), uploadfile.getFileSize()
					 , uploadfile.getFileType(), uploadfile.getUploadType()
					 , uploadfile.getRefObjId()
					 , uploadfile.getNote());
			 saved=true;

			 logUploadEvent(id,1L);//1：表示保存文件
			 return id;
		} catch (Exception e) {
			logger.error("[上传错误:]",e);
			// The output stream is closed before the partial copy is deleted and the error is
			// rethrown.
			if(!saved) {
				if(fos != null)
					fos.close();
				target.delete();
				throw e;
			}
		}finally {
			try {
				if(fis != null)
					fis.close();
				if(fos != null)
					fos.close();
			} catch (IOException e) {
				logger.error("[上传IO错误:]",e);
			}
		}
		// Reached only when a step after the insert, such as the event log, fails; the id that was
		// already assigned is returned.
		return id;
	}
	
	
	/**
	 * Compares canonical paths, so links and .. segments are resolved. Appending the separator to
	 * the base keeps /data/up from matching /data/upload.
	 */
	private static boolean isWithin(File base, File f) throws IOException
	{
		String basePath = base.getCanonicalPath();
		String filePath = f.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.equals(basePath) || filePath.startsWith(prefix);
	}
	
	/**
	 * 打开文件
	 * 
	 * @param id
	 *            文件序号
	 * @return 文件输入流
	 * @throws Exception 
	 */
	public static FileInputStream openFile(long id) throws Exception
	{
		// The access is logged before the path is looked up or opened, so a failed open still
		// leaves a log row.
		logUploadEvent(id,2L);//2：打开
		
		return new FileInputStream(getFilePath(id));
	}
	
	/**
	 * 保存上传文件列表记录器
	 */	
	public static List saveFiles(File[] files,String[] file_name,String[] notes,String uploadType,long refObjId) throws Exception{
		
		List result=new ArrayList();	
		if(files!=null){
			// The files, file_name and notes arrays are matched by index. Notes may be null or
			// shorter, and a missing note is saved as empty text. Ids are collected in input
			// order. An exception on any file ends the loop, and the files saved before it stay
			// saved.
			for(int i=0;i<files.length;i++){
				File file;
				String filename;
				long resid;
				if(notes==null)
				{
					file=files[i];
					filename=file_name[i];
					resid=saveFile(file,filename,null,uploadType,refObjId);
					
				}
				else
				{
					if(i<notes.length)
					{
						resid=saveFile(files[i],file_name[i],notes[i],uploadType,refObjId);
					}
					else
					{
						file=files[i];
						filename=file_name[i];
						resid=saveFile(file,filename,null,uploadType,refObjId);
					}
				}
				
				result.add(resid);
			}			
		}
		return result;		
		
	}
	/**
	 * Records the file id, event type and acting user, with -1 when no one is logged in. The
	 * database supplies the log id and the time.
	 */
	public static void logUploadEvent(long upload_file_id,long logTypeId) throws Exception{
		Long userId = -1L;
		ValidationRule user = LoginManager.getCurrentUser();
		if(user != null)
			userId = user.getId();
		//1:保存；	2：访问
		DbHelper.update("INSERT INTO CORE_B_UPLOAD_FILE_LOG (LOG_ID, UPLOAD_FILE_ID, LOG_TYPE_ID, LOG_USER_ID, LOG_TIME)" +
				" VALUES(" +
				"CORE_B_UPLOAD_FILE_LOG_SEQ.NEXTVAL," +
				"?, ?, ?, SYSDATE)", upload_file_id,logTypeId, userId);
	}
	
	public static String getFileName(long id) throws Exception
	{		
		// Returns the original file name kept in the row, not the generated name on disk.
		return fileStore.findFile(id).getName();
	}	
	public static String getFilePath(long id) throws Exception
	{
		UploadFile file = fileStore.findFile(id);
		// Joins uploadRoot to the stored path, which begins with /. For example, uploadfile/ and
		// /docs/x.pdf give uploadfile//docs/x.pdf.
		String path= uploadRoot+file.getFilePath();
		logger.debug("[下载文件绝对路径为：]"+path+"(若有错误，请检查DSCONFIG 上传目录配置)");
		return path;
	}	
}
