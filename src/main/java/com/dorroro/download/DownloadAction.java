/*
 * Download action for one uploaded file. Setters fill id and status. download then loads the
 * stream and file name from UploadManager by id. It picks the result name from status: 0 gives
 * "success", any other value gives "img". convertFileName re-encodes the stored name, and
 * readStreamCopy buffers the opened stream into memory. Both rely on download having run first.
 */
package com.dorroro.download;

import com.dorroro.context2.BaseAction;
import com.dorroro.upload2.UploadManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class DownloadAction extends BaseAction {

	private long id;
	private InputStream stream;
	private String fileName;
	private int status;
	
	/**
	 * 设置状态
	 * @param status
	 */
	public void setStatus(int status){
		this.status = status;
	}
	/**
	 * @param id 设置id
	 */
	public void setId(long id){
		this.id = id;
	}
	/**
	 * @param stream 设置文件流
	 */
	public void setStream(InputStream stream){
		this.stream = stream;
	}
	/**
	 * @param fileName 设置文件名
	 */
	public void setFileName(String fileName){
		this.fileName = fileName;
	}
	public String download() throws Exception {
		setStream(UploadManager.openFile(id));
		setFileName(UploadManager.getFileName(id));
		// Any non-zero status returns "img".
		if(status == 0){
			return "success";
		}else{
			return "img";
		}
	}
	@Override
	protected Object doExecute()  throws Exception {
		return null;
	}
	/**
	 * 转换文件名称编码 
	 * @return 转换编码后的文件名称
	 */
	public String convertFileName() {
	    try {
	    	// getBytes uses the platform default charset, and ISO-8859-1 maps each resulting byte
	    	// to one char. Every JVM must support that charset, so the catch is not expected to
	    	// run.
	    	fileName = new String(fileName.getBytes(), "ISO8859-1");
    	} catch (UnsupportedEncodingException e) {
    		System.out.println("[转换下载文件名编码出错:]"+e.toString());
    	}
    	System.out.println(fileName);
        return fileName;
	}
	
	public InputStream readStreamCopy() throws Exception{
		ByteArrayOutputStream bout  = new ByteArrayOutputStream();
		int a;
		// Reads one byte at a time until -1, consuming stream. A stream left null by a missing
		// download call throws NullPointerException.
		while((a=stream.read())!=-1){
			bout.write(a);
		}
		byte[] bs = bout.toByteArray();
		bout.close();
		return new ByteArrayInputStream(bs);
	}
	
	public long getId(){
		return id;
	}
	public InputStream getStream(){
		return stream;
	}
	public int getStatus(){
		return status;
	}
}
