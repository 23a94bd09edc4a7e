/*
 * Opens a TCP socket to the server chosen through setServer, wraps it in a Transport session
 * driven by a DeviceAccessTask, and then relays frames over that session. exchange needs the
 * session opened by connect. Each step is pushed to the StateListener given at construction: 5
 * while connecting, 6 after a successful run and after every exchange, and 4 on a failed connect.
 */
package com.branono.reader;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.branono.transport.Transport;
import com.branono.protocol.Frame;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

//  通信连接
public class ReaderConnection {

	private ReaderConfig server;
	private String logTag;
	private Transport session;
	private int state;
	private boolean cancelled;
	private String statusText;
	private StateListener stateListener;

	public ReaderConnection(StateListener stateListener) {
		logTag = "ReaderServer";
		// Starts at 4, the same code that a failed connect sets.
		state = 4;
		cancelled = false;
		statusText = "";
		this.stateListener = stateListener;
	}

	/**
	 * Returns -2 when the config or the server is missing, -9 on any thrown error, 0 when
	 * cancelled after the session opens, and otherwise the result of session.run.
	 */
	public int connect(ReaderConfig2 config) {
		if (config == null || server == null) {
			return -2;
		}
		Log.e(logTag, "正在连接后台...  " + server.getAddress() + "  " + server.getCount());
		Logger3.log( "正在连接后台...  " + server.getAddress() + "  " + server.getCount());
		try {

			updateState(5);
			Socket socket = new Socket();
			socket.setTcpNoDelay(true);
			// Reads time out after 3 s and the connect attempt after 5 s; bind(null) picks an
			// ephemeral local address.
			socket.setSoTimeout(3000);
			socket.bind(null);

			SocketAddress address = new InetSocketAddress(server.getAddress(),server.getCount());
			socket.connect(address, 5000);
			statusText = "";
			session = Transport.open(socket, null,new DeviceAccessTask(config,server));
			if (cancelled)
				return 0;
			int result = session.run(null);
			if (result == 0)
				updateState(6);
			return result;
		} catch (Throwable e) {
			ThrowableExtension.printStackTrace(e);
			updateState(4);
			return -9;
		}
	}

	/**
	 * Stamps checksum 16 on the outgoing frame, sends it and reads the reply; an IOException
	 * yields null, and the state is set to 6 in every case.
	 */
	public Frame exchange(Frame frame) {
		Frame result;
		try {
			frame.setChecksum((byte) 16);
			session.send(frame);
			result = session.receive(frame);
		} catch (IOException e) {
			result = null;
			ThrowableExtension.printStackTrace(e);
		} finally {
			updateState(6);
		}
		return result;
	}

	public ReaderConfig getServer() {
		return server;
	}

	public ReaderConnection setServer(ReaderConfig server) {
		this.server = server;
		Log.d(logTag, "切换后台服务器：" + server);
		return this;
	}

	protected void updateState(int status) {
		state = status;
		if (stateListener != null)
			stateListener.stateChanged(status);
	}

	public void disconnect() {
		if (session != null) {
			session.close(true);
			session = null;
		}
	}

}
