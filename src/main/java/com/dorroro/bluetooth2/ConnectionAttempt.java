package com.dorroro.bluetooth2;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.renletro.reader.ManagerInfo;
import com.renletro.reader.ReaderServerInfo;
import com.dorroro.net.Connection2;
import com.dorroro.packet3.Packet;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The session with one decoding server, as com.renletro.reader.ReaderConfig: connect logs in
 * through ReaderAuthenticator, exchange relays one packet; the state goes 5 while connecting, 6
 * when logged in or after an exchange, 4 on failure.
 */
public class ConnectionAttempt {
	private final StateListener stateListener;
	private ReaderServerInfo server;
	private Connection2 connection;

	public ConnectionAttempt(StateListener stateListener) {
		this.stateListener = stateListener;
	}

	/** -2 without a server, -9 when it can't be reached, else the log-in's result (0 when it passed). */
	public int connect(ManagerInfo managerInfo) {
		if (managerInfo == null || server == null) {
			return -2;
		}
		try {
			setState(5);
			Socket socket = new Socket();
			socket.setTcpNoDelay(true);
			socket.setSoTimeout(10000);
			socket.connect(new InetSocketAddress(server.host(), server.port()), 10000);
			connection = Connection2.create(socket);
			int result = new ReaderAuthenticator(managerInfo, server).authenticate(connection);
			if (result == 0) {
				setState(6);
			}
			return result;
		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);
			setState(4);
			return -9;
		}
	}

	/** Sends the packet and returns the server's answer; null when the exchange failed. */
	public Packet exchange(Packet packet) {
		try {
			connection.write(packet);
			return connection.read();
		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);
			return null;
		} finally {
			setState(6);
		}
	}

	public ReaderServerInfo getServer() {
		return server;
	}

	public ReaderServerInfo getServerInfo() {
		return server;
	}

	public ReaderServerInfo getTask() {
		return server;
	}

	public ConnectionAttempt setServer(ReaderServerInfo server) {
		this.server = server;
		return this;
	}

	public ConnectionAttempt useServer(ReaderServerInfo server) {
		return setServer(server);
	}

	/** Ends the session, so that the next connect opens a new one. */
	public void close() {
		if (connection != null) {
			connection.close(false);
			connection = null;
		}
	}

	/** Ends the session, telling the server (type 0xff). */
	public void release() {
		if (connection != null) {
			connection.close(true);
			connection = null;
		}
	}

	protected void setState(int state) {
		if (stateListener != null) {
			stateListener.stateChanged(state);
		}
	}
}
