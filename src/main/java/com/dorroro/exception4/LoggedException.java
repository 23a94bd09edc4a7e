/*
 * An unchecked exception that, in each of its constructors, writes its stack trace and the traces
 * of its causes to a new file in the application log directory. Exceptions raised while writing
 * the file are logged through Logger2 instead of escaping the constructor.
 */
package com.dorroro.exception4;

import com.dorroro.emv.AppDirectories;
import com.dorroro.log.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *
 * 带有日志信息的Exception， 将Exception trace以日志文件形式保存于日志目录下
 *
 */
public class LoggedException extends RuntimeException {
	private static final long serialVersionUID = 6180145043550885558L;
	/**
	 * Field initializers run after super() and before each constructor body, so both fields are
	 * set by the time saveStackTrace runs.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	private File logDir = AppDirectories.getLogDir();

	public LoggedException() {
		super();
		this.saveStackTrace(this);
	}

	public LoggedException(String detailMessage) {
		super(detailMessage);
		this.saveStackTrace(this);
	}

	public LoggedException(Throwable throwable) {
		super(throwable);
		this.saveStackTrace(this);
	}

	public LoggedException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
		this.saveStackTrace(this);
	}

	/**
	 * 将Exception Trace保存为日志
	 *
	 * @param t
	 * @return 日志文件名，保存失败时为null
	 */
	private String saveStackTrace(RuntimeException t) {
		StringBuffer info = new StringBuffer();
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		t.printStackTrace(printWriter);
		Throwable cause = t.getCause();
		// printStackTrace already includes a Caused by section; this loop appends each cause's
		// full trace once more after it.
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		info.append(writer.toString());
		String fileName = null;

		try {
			long timestamp = System.currentTimeMillis();
			String time = this.dateFormat.format(new Date());
			// The name joins the yyyy-MM-dd-HH-mm-ss time with the millisecond timestamp, so two
			// exceptions in the same second still get different files unless they share the
			// millisecond.
			fileName = "bw-exception-" + time + "-" + timestamp + ".log";
			// The path is built from logDir before the null check below, so a null logDir throws
			// here and the catch returns null.
			File f = new File(this.logDir.getAbsoluteFile() + File.separator
					+ fileName);
			if (!f.exists()) {
				f.createNewFile();
			}
			if (this.logDir != null) {
				// FileOutputStream replaces any existing content of the file.
				FileOutputStream trace = new FileOutputStream(f);
				try {
					trace.write(info.toString().getBytes());
				} finally {
					trace.close();
				}
			}

		} catch (Exception e) {
			Logger2.logExceptionOf(getClass(), e);
			fileName = null;
		}

		// Null when any step of writing the file failed.
		return fileName;
	}
}
