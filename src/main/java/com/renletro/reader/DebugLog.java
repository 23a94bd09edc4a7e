/*
 * Static debug logger that, when enabled and external storage is mounted, writes each message as a
 * four-field entry of tag, device model, time of day and text through one shared LogWriter under
 * the name "btreader_log".
 */
package com.renletro.reader;

import android.os.Build;
import android.os.Environment;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.renletro.logging.LogEntry;
import com.renletro.logging.LogWriter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DebugLog {

	static String logTitle = null;

	static String tag;

	static LogWriter logWriter = new LogWriter();

	/**
	 * Starts false, so writeLog does nothing until something sets it to true.
	 */
	static boolean enabled = false;

	/**
	 * One array reused by every writeLog call rather than allocated per message.
	 */
	static String[] entries = new String[4];

	/**
	 * Returns null when storage is not mounted, which makes writeLog skip the message.
	 */
	public static String getStoragePath() {
		String sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory().toString();
		}
		return sdDir;
	}

	public static void setTag(String tag) {
		DebugLog.tag = tag;
		// Changing the tag also resets the shared writer.
		logWriter.reset();
	}

	public static void writeLog(String log) {
		try {
			if (!enabled || getStoragePath() == null) {
				return;
			}
			Date date = new Date(System.currentTimeMillis());
			// "HH" is a 24-hour clock, so morning and evening times differ.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"HH:mm:ss.SSS");
			String text = simpleDateFormat.format(date);
			String model = Build.MODEL;
			entries[0] = tag;
			entries[1] = model;
			entries[2] = text;
			entries[3] = log;

			LogEntry logEntry = new LogEntry(
					"btreader_log", entries);
			logWriter.write(logEntry);
		} catch (Exception e) {
			// Logging failures are printed and swallowed so callers never see them.
			ThrowableExtension.printStackTrace(e);
		}
	}

}
