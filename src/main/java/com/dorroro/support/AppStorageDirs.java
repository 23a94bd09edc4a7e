/*
 * Builds folders under the external storage root for app files by kind (images, voice, video,
 * logs, other, and user and customer photos) and reports the free space there. Each getter first
 * checks that external storage is mounted. If it is not, the getter returns null without touching
 * the disk; otherwise it builds the path, creates any missing folders and returns the File.
 * Nothing is cached, so the mount check and existence check run on every call, and a folder
 * removed between calls is created again.
 */
package com.dorroro.support;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 事物信息工具.<br>
 * 提供相关事物对应文件存储路径
 *
 */
public class AppStorageDirs
{
	/**
	 * 基础目录名
	 */
	private static final String BASE_DIR_NAME = "fabrikam";
	
	/**
	 * 子图片目录名
	 */
	private static final String IMG_DIR_NAME = "img";
	
	/**
	 * 子声音目录名
	 */
	private static final String VOICE_DIR_NAME = "voice";
	
	/**
	 * 子视频目录名
	 */
	private static final String VIDEO_DIR_NAME = "video";
	
	/**
	 * 其它文件目录名
	 */
	private static final String OTHER_DIR_NAME = "other";
	
	
	/**
	 * 日志目录名
	 */
	private static final String LOG_DIR_NAME = "log";
	
	
	/**
	 * 获取基础目录
	 * 
	 * @return 基础目录
	 */
	public static final File getBaseDir()
	{
		File dir = null;
		
		// A null return is the only sign that storage is unavailable, so callers must check for
		// null before using the result.
		if(isExternalStorageMounted())
		{
			dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + BASE_DIR_NAME);
			
			if(!dir.exists())
			{
				// mkdirs also creates any missing parent folders, so the base folder need not
				// exist yet.
				dir.mkdirs();
			}
		}
		
		return dir;
	}
	
	/**
	 * 获取图片目录
	 * 
	 * @return 图片目录
	 */
	public static final File getImgDir()
	{
		File dir = null;
		
		if(isExternalStorageMounted())
		{
			// Same layout as getBaseDir with one more level, root/base/img, built by a single
			// mkdirs call; the voice, video, log and other getters follow this pattern.
			dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + BASE_DIR_NAME + File.separator + IMG_DIR_NAME);
			
			if(!dir.exists())
			{
				dir.mkdirs();
			}
		}
		
		return dir;
	}
	
	/**
	 * 获取声音目录
	 * 
	 * @return 声音目录
	 */
	public static final File getVoiceDir()
	{
		File dir = null;
		
		if(isExternalStorageMounted())
		{
			dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + BASE_DIR_NAME + File.separator + VOICE_DIR_NAME);
			
			if(!dir.exists())
			{
				dir.mkdirs();
			}
		}
		
		return dir;
	}
	
	/**
	 * 获取视频目录
	 * 
	 * @return 视频目录
	 */
	public static final File getVideoDir()
	{
		File dir = null;
		
		if(isExternalStorageMounted())
		{
			dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + BASE_DIR_NAME + File.separator + VIDEO_DIR_NAME);
			
			if(!dir.exists())
			{
				dir.mkdirs();
			}
		}
		
		return dir;
	}
	
	/**
	 * 获取日志目录
	 * 
	 * @return 日志目录
	 */
	public static final File getLogDir()
	{
		File dir = null;
		
		if(isExternalStorageMounted())
		{
			dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + BASE_DIR_NAME + File.separator + LOG_DIR_NAME);
			
			if(!dir.exists())
			{
				dir.mkdirs();
			}
		}
		
		return dir;
	}
	
	/**
	 * 获取其它目录
	 * 
	 * @return 其它目录
	 */
	public static final File getOtherDir()
	{
		File dir = null;
		
		if(isExternalStorageMounted())
		{
			dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + BASE_DIR_NAME + File.separator + OTHER_DIR_NAME);
			
			if(!dir.exists())
			{
				dir.mkdirs();
			}
		}
		
		return dir;
	}
	
	/**
	 * 获取外部储备剩余大小
	 * 
	 * @return 外部储备剩余大小
	 */
	public static Long getAvailableStorageSize()
	{
		String status = Environment.getExternalStorageState();
	    Long totalMemory = null;
	    
	    // Same mount test as isExternalStorageMounted, written inline; a Long lets null stand for
	    // "not mounted" rather than 0 free bytes.
	    if (Environment.MEDIA_MOUNTED.equals(status))
	    {
	    	File pathFile = Environment.getExternalStorageDirectory();
	    	// Free bytes are available blocks times block size, both held as long so the product
	    	// does not wrap: 1,000,000 blocks of 4,096 bytes gives 4,096,000,000, beyond int
	    	// range.
	    	StatFs statfs = new StatFs(pathFile.getPath());
	    	// 获取block的size
	    	long nBlocSize = statfs.getBlockSize();
	    	// 获取可供程序使用的Block的数量
	    	long nAvailaBlock = statfs.getAvailableBlocks();
	    	// 计算SDCard剩余大小byte
	    	totalMemory = nAvailaBlock * nBlocSize;
	    }
	    
	    return totalMemory;
	}
	
	/**
	 * 获取用户照片文件保存目录
	 * 
	 * @return 用户照片文件保存目录
	 */
	public static File getUserPhotoDir() {
		File dir = null;
		if (isExternalStorageMounted()) {
			// The photo folders sit under a different top-level folder from the other getters,
			// then photo/user; getCustomerPhotoDir is the same with photo/customer.
			dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "contoso" + File.separator + "photo" + File.separator + "user");
			if (!dir.exists())
				dir.mkdirs();
		}
		return dir;
	}
	
	/**
	 * 获取客户照片文件保存目录
	 * 
	 * @return 客户照片文件保存目录
	 */
	public static File getCustomerPhotoDir() {
		File dir = null;
		if (isExternalStorageMounted()) {
			dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "contoso" + File.separator + "photo" + File.separator + "customer");
			if (!dir.exists())
				dir.mkdirs();
		}
		return dir;
	}
	
	/**
	 * 外部存储是否已挂载
	 * 
	 * @return 是否已挂载
	 */
	private final static boolean isExternalStorageMounted()
	{
		// Exact equality with MEDIA_MOUNTED leaves out read-only mounts, which report a different
		// state string.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
}
