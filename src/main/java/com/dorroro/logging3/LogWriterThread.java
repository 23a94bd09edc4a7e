/*
 * Drains FileLogger's queue on a daemon thread, oldest entry first, into files under logs.
 */
package com.dorroro.logging3;

import com.dorroro.codec3.Logger2;

import java.io.File;

class LogWriterThread extends Thread {
	LogWriterThread() {
		setDaemon(true);
		setName("FILE-LOGGER");
	}

	@Override
	public void run() {
		Logger2.info("日志文件记录线程已经启动");
		File dir = new File("logs");
		if (!dir.exists() || dir.isFile()) {
			dir.mkdirs();
		}
		while (true) {
			try {
				long sleep = 200;
				// Polls every 50 ms while entries wait and every 200 ms when idle. After a write
				// error the loop goes on, but the removed entry is not retried.
				if (FileLogger.pendingEntries.size() > 0) {
					LogEntry entry = FileLogger.pendingEntries.remove(0);
					File dest = FileLogger.dailyLogFile(dir, entry.getCategory());
					FileLogger.appendLine(dest, entry.toLogLine());
					sleep = 50;
				}
				sleep(sleep);
			} catch (Exception e) {
				System.err.println("日志文件写入失败: " + e);
			}
		}
	}
}
