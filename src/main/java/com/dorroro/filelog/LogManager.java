/*
 * Single enum instance that chooses a log directory, records the process id, and starts or stops a
 * LogcatThread that copies this process's logcat lines into a dated file there. init must run
 * before start, because start passes on the pid and directory that init sets. stop asks the thread
 * to end and drops it, so a later start builds a fresh one.
 */
package com.dorroro.filelog;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public enum LogManager {
	INSTANCSE;
	private static String logDir;
	private int pid;
	private LogcatThread perThread = null;

	public static LogManager fromName(String name) {
		return Enum.valueOf(LogManager.class, name);
	}

	public static LogManager[] allValues() {
		return values().clone();
	}

	public void init(Context context) {
		// Without mounted external storage, the app's private files directory is used instead.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			logDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator + "Sunrise";
		} else {
			logDir = context.getFilesDir().getAbsolutePath() + File.separator
					+ "Sunrise";
		}
		File dir = new File(logDir);
		if (dir.exists() == false) {
			dir.mkdirs();
		}
		pid = android.os.Process.myPid();
	}

	public void start() {
		if (perThread == null) {
			perThread = new LogcatThread(this, String.valueOf(pid), logDir);
		}
		perThread.start();
	}

	public void stop() {

		if (perThread != null) {
			perThread.stopRequest();
			perThread = null;
		}
	}

	public String dateString() {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		return sf.format(new Date(System.currentTimeMillis()));
	}

	public String dateTimeString() {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sf.format(new Date(System.currentTimeMillis()));
	}
}
