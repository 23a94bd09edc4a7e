/*
 * Queues log entries in memory for LogWriterThread, which appends each to a per-category, per-day
 * text file. Entries reach disk only after startWriter has run.
 */
package com.dorroro.logging3;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class FileLogger {
	private static LogWriterThread logWriter;
	static Vector<LogEntry> pendingEntries = new Vector<LogEntry>(200);
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

	public static void startWriter() {
		if (logWriter == null) {
			logWriter = new LogWriterThread();
			logWriter.start();
		}
	}

	public static void enqueue(LogEntry entry) {
		pendingEntries.add(entry);
	}

	public static void log(String category, String message) {
		enqueue(new SimpleLogEntry(category, message));
	}

	/**
	 * Uses today's date at write time, not the entry's time; category Authority gives
	 * Authority-yyyyMMdd.txt.
	 */
	static File dailyLogFile(File dir, String category) {
		return new File(dir, category + "-" +
				dateFormat.format(new Date(System.currentTimeMillis())) + ".txt");
	}

	static void appendLine(File file, String line) throws IOException {
		// The file is opened, appended to and closed on each call, so nothing stays open between
		// entries.
		if (!file.exists() || file.isDirectory()) {
			file.createNewFile();
		}
		PrintWriter out = new PrintWriter(new FileOutputStream(file, true));
		out.println(line);
		out.flush();
		out.close();
	}
}
