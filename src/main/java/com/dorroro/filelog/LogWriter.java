/*
 * Static front end of a file log. Callers queue entries in a shared synchronized list. One daemon
 * LogWriterThread, created once by startWriter, drains the list and appends each entry's line to a
 * file named after its category and the day. Entries queued before startWriter wait in the list.
 */
package com.dorroro.filelog;

import android.annotation.SuppressLint;

import com.dorroro.codec3.Logger2;
import com.dorroro.logging3.LogEntry;
import com.dorroro.logging3.SimpleLogEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class LogWriter {

	private static LogWriterThread writerThread;

	/**
	 * LogWriterThread removes from index 0, so lines are written in the order they were added; 200
	 * is only the starting capacity.
	 */
	static List pendingEntries = Collections.synchronizedList(new ArrayList(200));

	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyyMMdd");

	public static void startWriter() {
		if (writerThread == null) {
			writerThread = new LogWriterThread();
			writerThread.start();
		}
	}

	public static void addEntry(LogEntry logEntry) {
		pendingEntries.add(logEntry);
	}

	public static void log(String category, String value) {
		addEntry(new SimpleLogEntry(category, value));
	}

	/**
	 * E.g. category NetWork gives NetWork- followed by today's yyyyMMdd and .txt, so each category
	 * starts a new file every day.
	 */
	static File createLogFile(File logDir, String category) {
		return new File(logDir, category + "-"
				+ dateFormat.format(new Date(System.currentTimeMillis()))
				+ ".txt");
	}

	static void appendLine(File logFile, String line) throws IOException {
		if (!logFile.exists()) {

			Logger2.info("日志文件:文件不存在，创建文件及目录,"
					+ logFile.getAbsolutePath());
			Logger2.info("日志文件:" + logFile.getParentFile().mkdirs());
			Logger2.info("日志文件:" + logFile.createNewFile());
		}
		// Opened in append mode and closed after each line, so nothing stays buffered between
		// entries.
		PrintWriter pw = new PrintWriter(new FileOutputStream(logFile, true));
		pw.println(line);
		pw.flush();
		pw.close();
	}
}
