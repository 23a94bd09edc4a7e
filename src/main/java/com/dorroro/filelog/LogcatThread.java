/*
 * Thread that runs logcat, reads its output line by line, and appends each non-empty line
 * containing the pid filter to a dated .log file, prefixed with the current date. It stops when
 * its flag is cleared and the next line is read, or when the output ends. It then destroys the
 * process and closes the reader and the file. LogManager creates it and supplies the date strings.
 */
package com.dorroro.filelog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

class LogcatThread extends Thread {

	private Process process;

	private String pidFilter;

	private BufferedReader reader = null;

	/**
	 * volatile because stopRequest runs on another thread; the loop only sees the change once the
	 * blocking readLine returns.
	 */
	private volatile boolean running = true;

	String command = null;

	private FileOutputStream logStream = null;

	final LogManager owner;

	public LogcatThread(LogManager owner, String filter, String logDir) {
		super();
		this.owner = owner;
		pidFilter = filter;

		try {
			// The file name date is fixed at construction. An existing file is appended to. If
			// opening fails, lines are read but not written.
			logStream = new FileOutputStream(new File(logDir, "Sunrise" + "-"
					+ owner.dateString() + ".log"), true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		command = "logcat";
	}

	public void stopRequest() {
		running = false;
	}

	@Override
	public void run() {

		try {
			process = Runtime.getRuntime().exec(command);
			reader = new BufferedReader(new InputStreamReader(process
					.getInputStream()), 1024);
			String line = null;
			while (running) {
				line = reader.readLine();
				
				// Null means logcat's output has ended; the running check drops a line read after
				// stopRequest.
				if (line == null || !running) {
					break;
				}
				if (line.length() == 0)
					continue;
				// keep only lines of this process
				if (logStream != null && line.contains(pidFilter)) {
					logStream.write((owner.dateString() + "  " + line + "\n")
							.getBytes());
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (process != null) {
				process.destroy();
				process = null;
			}
			if (reader != null) {
				try {
					reader.close();
					reader = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (logStream != null) {
				try {
					logStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				logStream = null;
			}
		}
	}


}
