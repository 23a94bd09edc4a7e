/*
 * Resolves fixed folders under the external storage root, creating each one on request, and
 * reports free space on that storage. Every folder getter checks the mount state first, builds an
 * absolute path, calls mkdirs when the path does not exist, and returns the File; when storage is
 * not mounted it returns null. The two photo getters use an "insureapp" root instead of
 * BASE_DIR_NAME. getAvailableExternalSize reads the same storage through StatFs and returns a byte
 * count, or null when unmounted.
 */
package com.dorroro.emv;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class AppDirectories {
	/**
	 * Parent folder of the five names below, so each subfolder path is storage root, separator,
	 * this name, separator, subfolder name.
	 */
	private static final String BASE_DIR_NAME = "appbase";
	private static final String IMG_DIR_NAME = "img";
	private static final String VOICE_DIR_NAME = "voice";
	private static final String VIDEO_DIR_NAME = "video";
	private static final String OTHER_DIR_NAME = "other";
	private static final String LOG_DIR_NAME = "log";

	/**
	 * 获取基本SD卡目录
	 * @return 文件夹不为空，否则为空
	 */
	public static final File getBaseDir() {
		File file = null;
		// With storage unmounted no path is built and null comes back, so callers must null-check
		// the result.
		if (isExternalStorageMounted()) {
			file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() 
					+ File.separator + BASE_DIR_NAME);
			if (!file.exists()) {
				// mkdirs also creates missing parents, so a subfolder getter does not depend on
				// getBaseDir having run first.
				file.mkdirs();
			}
		}
		return file;
	}
	
	/**
	 * 获取图片目录
	 * @return 文件夹不为空，否则为空
	 */
	public static final File getImgDir() {
		File file = null;
		if (isExternalStorageMounted()) {
			file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() 
					+ File.separator + BASE_DIR_NAME + File.separator + IMG_DIR_NAME);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		return file;
	}
	
	/**
	 * 获取语音文件目录
	 * @return 文件夹不为空，否则为空
	 */
	public static final File getVoiceDir() {
		File file = null;
		if (isExternalStorageMounted()) {
			file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() 
					+ File.separator + BASE_DIR_NAME + File.separator + VOICE_DIR_NAME);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		return file;
	}
	
	/**
	 * 获取视频文件目录
	 * @return 文件夹不为空，否则为空
	 */
	public static final File getVideoDir() {
		File file = null;
		if (isExternalStorageMounted()) {
			file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() 
					+ File.separator + BASE_DIR_NAME + File.separator + VIDEO_DIR_NAME);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		return file;
	}
	
	/**
	 * 获取LOG目录
	 * @return 文件夹不为空，否则为空
	 */
	public static final File getLogDir() {
		File file = null;
		if (isExternalStorageMounted()) {
			file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() 
					+ File.separator + BASE_DIR_NAME + File.separator + LOG_DIR_NAME);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		return file;
	}
	
	/**
	 * 获取其他文件目录
	 * @return 文件夹不为空，否则为空
	 */
	public static final File getOtherDir() {
		File file = null;
		if (isExternalStorageMounted()) {
			file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() 
					+ File.separator + BASE_DIR_NAME + File.separator + OTHER_DIR_NAME);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		return file;
	}
	
	/**
	 * 返回外部存储器的可用容量
	 * @return 外部存储器的可用容量, 单位字节; 未挂载时为空
	 */	
	public static Long getAvailableExternalSize(){
		String sdcard = Environment.getExternalStorageState();
	    String state = Environment.MEDIA_MOUNTED;
	    // Same test as isExternalStorageMounted, done inline.
	    if (sdcard.equals(state)) {
	        File path = Environment.getExternalStorageDirectory();
	        StatFs sf = new StatFs(path.getPath());
	        long blockSize = sf.getBlockSize();
	        long availCount = sf.getAvailableBlocks();
	        // Free space is free blocks times block size, both held as long, e.g. 1000 blocks of
	        // 4096 bytes gives 4096000 bytes.
	        return availCount * blockSize;
	    } else {
	    	// A boxed null rather than 0 lets callers tell unmounted storage apart from full
	    	// storage.
	    	return null;
	    }
	}
	
	/**
	 * 用户图片存放目录
	 */
	public static File getUserPhotoDir(){
		File file = null;
		if (isExternalStorageMounted()) {
			// Resolves to root/insureapp/photo/user, outside the BASE_DIR_NAME tree.
			file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() 
					+ File.separator + "insureapp" + File.separator + "photo"+ File.separator+"user");
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		return file;
	}
	
	/**
	 * 客户任务订单照片存放目录
	 */
	public static File getCustomerPhotoDir(){
		File file = null;
		if (isExternalStorageMounted()) {
			file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() 
					+ File.separator + "insureapp" + File.separator + "photo"+ File.separator+"customer");
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		return file;
	}
	
	/**
	 * 判断外部存储器是否被挂载
	 * @return true-挂载, false-未挂载
	 */
	private static final boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts, so storage mounted read-only is treated as unmounted.
		return state.equals(android.os.Environment.MEDIA_MOUNTED);
	}
}
