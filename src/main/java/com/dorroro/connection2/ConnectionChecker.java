/*
 * Keeps a shared synchronized list of registered ConnectionWrapper objects and, from one daemon
 * thread started when the class is first initialized, calls check() on each of them every
 * checkInterval seconds. ConnectionWrapper's register(), unregister() and close() add and remove
 * entries; each pass iterates over an array copy so those changes don't disturb it.
 */
package com.dorroro.connection2;

import com.dorroro.db.DbHelper;
import com.dorroro.db.DbManager;
import com.dorroro.db.ValueExtractor;
import com.dorroro.web2.LogUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ConnectionChecker {
	private static long checkInterval = 30;
	private static List connections = Collections.synchronizedList(new ArrayList());

	static {
		// A configured value of 0 or less is ignored by setCheckInterval, leaving the 30-second
		// default.
		ConnectionChecker.setCheckInterval(DbManager.getDataSource().getInt("connection_check_time", 30));

		Thread thread = new Thread() {
			@Override
			public void run() {
				ConnectionChecker.checkLoop();
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	public static void setCheckInterval(long checkInterval) {
		if (checkInterval <= 0) {
			return;
		}
		ConnectionChecker.checkInterval = checkInterval;
	}

	static void addConnection(ConnectionWrapper wrapper) {
		try {
			ConnectionChecker.connections.add(wrapper);
		} catch (Exception ex) {
			LogUtil.error("开始检测发生错误", ex);
		}
	}

	/**
	 * 主函数。 为减少复杂性，方法内没有处理异常。
	 * 
	 * @param args
	 *            String[]
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		Connection conn = DbManager.getConnection();
		DbHelper
				.query(conn, "SELECT SYSDATE FROM DUAL",
						(ValueExtractor) null);
		Thread.sleep(120000);
		DbManager.closeConnection(conn);
	}

	static void checkLoop() {
		while (true) {
			try {
				Thread.sleep(ConnectionChecker.checkInterval * 1000);
				ConnectionWrapper[] snapshot = (ConnectionWrapper[]) ConnectionChecker.connections
						.toArray(new ConnectionWrapper[0]);
				for (ConnectionWrapper connection : snapshot) {
					// An exception from any check() ends the rest of this pass; it is logged and
					// the next pass starts after the sleep.
					connection.check();
				}
			} catch (Exception ex) {
				LogUtil.warn("检测连接发生错误", ex);
			}
		}
	}

	static void removeConnection(ConnectionWrapper wrapper) {
		try {
			ConnectionChecker.connections.remove(wrapper);
		} catch (Exception ex) {
			LogUtil.error("停止检测发生错误", ex);
		}
	}
}
