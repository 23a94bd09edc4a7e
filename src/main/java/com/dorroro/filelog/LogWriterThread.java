/*
 * Daemon loop that drains LogWriter.pendingEntries oldest first into per-category daily files
 * under sunrise/btreader/logs in the storage path, sleeping 200 ms while the queue is empty. With
 * no storage path it logs a message and ends without writing.
 */
package com.dorroro.filelog;

import com.dorroro.bluetooth2.DebugLog;
import com.dorroro.codec3.Logger2;
import com.dorroro.logging3.LogEntry;

import java.io.File;

class LogWriterThread extends Thread {

	LogWriterThread() {
		setDaemon(true);
		setName("FILE-LOGGER");
	}

	@Override
	public void run() {

		try {
			String dir = DebugLog.getStoragePath();
			if (dir == null) {
				Logger2.info("无法获取SDCard路径,日志记录失败");
				return;
			}
			LogEntry entry;
			File logDir = new File(dir + File.separator + "sunrise"
					+ File.separator + "btreader" + File.separator + "logs");
			if (!logDir.exists() || logDir.isFile()) {
				logDir.mkdirs();
			}
			Logger2.info("日志文件记录线程已经启动");
			while (true) {
				// An entry is removed before it is written, so a failed write drops that entry
				// while the loop continues.
				try {
					if (LogWriter.pendingEntries.size() > 0) {
						entry = (LogEntry) LogWriter.pendingEntries.remove(0);
						LogWriter.appendLine(
								LogWriter.createLogFile(logDir,
										entry.getCategory()), entry.toLogLine());
					} else {
						sleep(200);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			Logger2.info("日志文件记录线程启动");
			e.printStackTrace();
		}
	}
}
