/*
 * Installs itself as the process-wide handler for uncaught exceptions, records a crash report and
 * then ends the process. init must run first, since it keeps the context and the previously
 * installed handler used later. On a crash, uncaughtException calls handleException. That method
 * starts a thread that broadcasts a "ServiceCrash" intent and gathers app version and Build fields
 * into deviceInfo. It then writes the report to a file and the logger, or only to the logger,
 * depending on reportMode. After a handled crash the thread sleeps three seconds, kills the
 * process and exits.
 */
package com.dorroro.support;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dorroro.emv.AppDirectories;
import com.dorroro.log.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录错误日志
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	public static final String TAG = "CrashHandler";
	
	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler defaultHandler;

	// CrashHandler实例
	private static CrashHandler instance = new CrashHandler();

	// 程序的Context对象
	private Context appContext;

	/**
	 * 日志所在的目录
	 */
	private File logDir = AppDirectories.getLogDir();
	private static int MODE_SAVE_TO_FILE = 1;
	private static int MODE_LOG_ONLY = 2;

	/**
	 * Private and assigned only here, so the file-saving branch is the one taken.
	 */
	private static int reportMode = MODE_SAVE_TO_FILE;
	
	// 用来存储设备信息
	private Map<String, String> deviceInfo = new HashMap<String, String>();

	// 用于格式化日期,作为日志文件名的一部分
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	/**
	 * 保证只有一个CrashHandler实例
	 */
	private CrashHandler() {
	}

	/**
	 * 获取CrashHandler实例 ,单例模式
	 */
	public static CrashHandler getInstance() {
		return instance;
	}

	private boolean handleException(Throwable ex) {
		// false is returned only for a null throwable; every non-null one counts as handled.
		if (ex == null)
			return false;
		
		// 发送广播记录服务Crash消息
		new Thread() {
			public void run() {
				broadcastServiceCrash();
			}
		}.start();
		
	    // 收集设备参数信息
	    collectDeviceInfo(appContext);
	    
		if(reportMode == MODE_SAVE_TO_FILE) {
			// 保存日志文件
		    saveCrashLog(ex);
		} else if(reportMode == MODE_LOG_ONLY){
		    // 直接上报消息
		    logCrash(ex);
		}
		
		return true;
	}

	private String saveCrashLog(Throwable ex) {
		// The report is one key=value line per deviceInfo entry, in HashMap iteration order,
		// followed by the stack traces.
		StringBuffer log = new StringBuffer();
	
		// 拼接设备信息：设备型号、Android版本、当前版本名称、当前版本号
		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			log.append(key + "=" + value + "\n");
		}
	
		// 获取异常完整堆栈
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		Throwable cause = ex;
		// Walks the cause chain, printing each throwable's trace in turn into the same buffer.
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String stacktraceInfo = writer.toString();
		log.append(stacktraceInfo);
	
		try {
			Logger2.logExceptionOf(getClass(), new CrashReportException(log.toString()));
			long timestamp = System.currentTimeMillis();
			// 获取日期
			String timeStr = dateFormat.format(new Date());
			// The name joins the local time in pattern yyyy-MM-dd-HH-mm-ss with the epoch
			// milliseconds, giving crash-<time>-<millis>.log.
			String fileName = "crash-" + timeStr + "-" + timestamp + ".log";
			if (logDir != null) {
				FileOutputStream fos = new FileOutputStream(logDir.getAbsoluteFile() + File.separator + fileName);
				try {
					fos.write(log.toString().getBytes());
				} finally {
					fos.close();
				}
			}
			// The name is returned even when logDir is null, so a non-null result does not prove a
			// file was written.
			return fileName;
		} catch (Exception e) {
			Logger2.logExceptionOf(getClass(), e);
		}
	
		return null;
	}
	
	private void logCrash(Throwable ex) {
		StringBuffer crashLog = new StringBuffer();
	
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		Throwable cause = ex;
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String stacktraceInfo = writer.toString();
		crashLog.append(stacktraceInfo);
	
		Logger2.logExceptionOf(getClass(), new CrashReportException(crashLog.toString()));
	}

	/**
	 * 初始化,注册Context对象, 获取系统默认的UncaughtException处理器,设置该CrashHandler为程序的默认处理器
	 */
	public void init(Context ctx) {
		appContext = ctx;
		// The previous handler is kept so uncaughtException can hand control back to it.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	/**
	 * 广播服务进程崩溃消息
	 */
	public void broadcastServiceCrash() {
		Intent serviceCrashIntent = new Intent("ServiceCrash");
		appContext.sendBroadcast(serviceCrashIntent);
	}

	/**
	 * 收集设备参数信息
	 */
	public void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				// A missing version name is stored as the text "null" so the map holds no null
				// values.
				String versionName = pi.versionName == null ? "null" : pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger2.logExceptionOf(getClass(), e);
		}
		
		// 设备型号、Android版本等其他信息
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				// field.get(null) reads each Build field as a static field; a field whose read or
				// toString throws is logged and skipped. The map is kept across calls, so a later
				// call overwrites the same keys.
				deviceInfo.put(field.getName(), field.get(null).toString());
			} catch (Exception e) {
				Logger2.logExceptionOf(getClass(), e);
			}
		}
	}
	
	
	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	public void uncaughtException(Thread thread, Throwable ex) {
		// Delegation happens only when handleException returns false and a previous handler
		// exists; otherwise, even for a null throwable with no previous handler, control reaches
		// the kill branch.
		if (!handleException(ex) && defaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Logger2.logExceptionOf(getClass(), e);
			}
			
			// killProcess ends the process at once; System.exit(1) follows as a second way to end
			// it with a failure status.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}
}
