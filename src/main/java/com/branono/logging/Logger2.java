/*
 * Collects LogRecords in a synchronized list that callers fill through enqueue and that the
 * FileLogThread started by startWriter drains. It also gives that thread its file-name and append
 * helpers.
 */
package com.branono.logging;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Logger2 {
	private static FileLogThread writerThread;

	/**
	 * Synchronized with a null check, so repeated calls start at most one writer thread.
	 */
	public static synchronized void startWriter() {
		if (writerThread == null) {
			writerThread = new FileLogThread();
			writerThread.start();
		}
	}
	

	static List queue = Collections.synchronizedList(new ArrayList(200));
	@SuppressLint("SimpleDateFormat") private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
	public static void enqueue(LogRecord record) {
		queue.add(record);
	}
	
	// One log file per tag and day: <tag>-yyyyMMdd.txt
	static File buildLogFile(File dir,String tag){
		// Tag "scan" maps to scan-<eight-digit date>.txt, so each tag gets a new file when the
		// date changes.
		return new File(dir,tag+"-"+dateFormat.format(new Date(System.currentTimeMillis()))+".txt");	
	}
	
	static void appendLine(File file,String message) throws IOException{
		if(!file.exists()){
			Log.i("", "日志文件:文件不存在，创建文件及目录,"+file.getAbsolutePath());
			Log.i("", "日志文件:"+file.getParentFile().mkdirs());
			Log.i("", "日志文件:"+file.createNewFile());
		}
		PrintWriter w = new PrintWriter(new FileOutputStream(file, true));
		w.println(message);
		w.flush();
		w.close();
	}
}
