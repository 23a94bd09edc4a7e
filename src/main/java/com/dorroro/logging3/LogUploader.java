/*
 * Uploads one day's log file to a server over a new socket. It sends a type 50 request with the
 * configured account, password and file details. Only if the first reply's subtype is 0 does it
 * stream the file's raw bytes and read a second reply, where subtype 0 means the server stored
 * them. LogUploadHandler serves this same sequence. The connection is closed even on failure, and
 * exceptions reach the caller.
 */
package com.dorroro.logging3;

import com.dorroro.codec3.Logger2;
import com.dorroro.net.Connection2;
import com.dorroro.net.ServiceConfig;
import com.dorroro.packet3.JsonPacket;

import java.io.File;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FileUtils;

public class LogUploader {
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
	private static SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");

	private static void printUsage() {
		System.out.println("用法： LogUploader <DIR> <NAME> [DATE]");
		System.out.println("DIR\t日志文件目录");
		System.out.println("NAME\t日志文件名");
		System.out.println("DATE\t日志文件日期，格式为 yyyy-MM-dd");
	}

	public void uploadLog(File basedir, Date date, String file, String server, int port) throws Exception {
		// The name follows FileLogger's daily pattern: file NetWork gives NetWork-yyyyMMdd.txt for
		// the given date.
		File f = new File(basedir, file + "-" + dateFormat.format(date) + ".txt");
		// FILE_SIZE tells the receiver how many raw bytes follow once it accepts.
		JsonPacket upload = new JsonPacket()
				.putBodyValue("ACCESS_ACCOUNT", ServiceConfig.getString("MANAGE", "ACCESS_ACCOUNT", ""))
				.putBodyValue("ACCESS_PASSWORD", ServiceConfig.getString("MANAGE", "ACCESS_PASSWORD", ""))
				.putBodyValue("FILE_NAME", f.getName())
				.putBodyValue("FILE_SIZE", f.length())
				.putBodyValue("TERMINAL_TYPE", "SAM")
				.putBodyValue("FILE_DATE", isoDateFormat.format(date));
		upload.setType((byte) 50).setSubType((byte) 0);
		Connection2 conn = Connection2.create(new Socket(server, port));
		try {
		String message = null;
		conn.write(upload);
		if (conn.read().getSubType() == 0) {
			Logger2.debug("认证成功，服务端准备接受文件传输");
			FileUtils.copyFile(f, conn.getOutput());
			conn.getOutput().flush();
			message = (conn.read().getSubType() == 0 ? "服务端文件接收成功" : "服务端文件接收失败");
		} else {
			message = "认证失败，服务端不允许进行文件传输";
		}
		Logger2.debug(message);
		} finally {
			conn.close(true);
		}
	}
}
