/*
 * Static debug log: when logging is enabled and external storage is mounted, each message becomes
 * a four-field CSV entry that is handed to LogWriter. The fields are the prefix, the device model,
 * the 24-hour time with milliseconds, and the text. logFields is a single static array that every
 * call refills, rather than a new array per entry.
 */
package com.dorroro.bluetooth2;

import android.os.Build;
import android.os.Environment;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorroro.logging3.CsvLogEntry;
import com.dorroro.filelog.LogWriter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DebugLog {
	static String			logPrefix;
	static boolean			logEnabled;
	static String []logFields = new String[4];
	static LogWriter logWriter = new LogWriter();
	static String logTag;
	/**
	 * Returns the external storage root only when its state is mounted, otherwise null; log treats
	 * null as a reason to drop the message.
	 */
	public static String getStoragePath() {
		String sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory().toString();// 获取跟目录
		}
		return sdDir;
	}
	/**
	 * Sets the first CSV field of every later entry; this is the only place here that starts
	 * LogWriter.
	 */
	public static void setLogPrefix(String prefix) {
		logPrefix = prefix;
		LogWriter.startWriter();
	}
	public static void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}
	
	public static void log(String message) {
		try {
			if (logEnabled && getStoragePath() != null) {
				Date date = new Date(System.currentTimeMillis());
				// "HH" is a 24-hour clock, so 13:05 is logged as 13:05.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
				String time = simpleDateFormat.format(date);
				String model=Build.MODEL;
				logFields[0] = logPrefix;
				logFields[1]=model;
				logFields[2] = time;
				logFields[3] = message;
				CsvLogEntry entry = new CsvLogEntry("btreader_log", logFields);
				
				LogWriter.addEntry(entry);
			}
		}catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
	
}
