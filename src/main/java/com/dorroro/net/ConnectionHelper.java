/*
 * Two mode constants, plain and secure, plus static helpers that take a socket or a connection.
 */
package com.dorroro.net;

import java.net.Socket;

public class ConnectionHelper {

	public static final int MODE_PLAIN = 0;
	public static final int MODE_SECURE = 1;

	public static boolean isReady(Socket socket) {
		return false;
	}

	public static void configure(Connection2 connection) {
	}

	public static void configure(Connection2 connection, int mode) {
	}

}
