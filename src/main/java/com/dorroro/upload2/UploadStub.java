/*
 * Upload helper whose uploadFile ignores its arguments and always returns null.
 */
package com.dorroro.upload2;

import java.io.File;

/**
 * 上传文件辅助类
 */
public class UploadStub
{
	public static Long uploadFile(File file,String filename,int refId,String type,String note)
	{
		return null;
	}
}
