/*
 * Daemon thread that drains Logger2's shared queue into per-tag daily files under a logs directory
 * on external storage. With no storage path it returns at once, and the records stay queued.
 */
package com.branono.logging;

import android.util.Log;

import com.branono.reader.Logger3;

import java.io.File;

class FileLogThread extends Thread {
	FileLogThread() {
		this.setDaemon(true);
		this.setName("FILE-LOGGER");
	}

	@Override
	public void run() {
		try {
			String sdcard = Logger3.getExternalDir();
			if (sdcard == null) {
				Log.i("", "无法获取SDCard路径,日志记录失败");
				return;
			}
			File logDir = new File(sdcard + File.separator + "sunrise" + File.separator + "btreader"
					+ File.separator + "logs");
			if (!logDir.exists() || logDir.isFile()) {
				logDir.mkdirs();
			}
			
			Log.i("", "日志文件记录线程已经启动");
			
			// Drain the queue, then poll again every 200 ms
			while(true){
				try{
					while(Logger2.queue.size()>0) {
						// Removing index 0 writes records in enqueue order; a record whose write
						// throws has already been removed and is not retried.
						LogRecord record = (LogRecord) Logger2.queue.remove(0);
						File file = Logger2.buildLogFile(logDir, record.getTag());
						Logger2.appendLine(file,record.getMessage());					
					}
					sleep(200);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			Log.i("", "日志文件记录线程启动");
			e.printStackTrace();
		}
	}

}
