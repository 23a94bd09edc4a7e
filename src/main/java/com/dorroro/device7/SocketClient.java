/*
 * Manages one TCP connection. connect opens the socket with a three-second timeout, gets its
 * streams, allocates a 1024-byte buffer and starts a ReadThread that passes incoming frames to the
 * listener. send runs a SendThread and waits for it, and disconnect stops the reader and closes
 * the streams and socket. The package-private fields are shared with those two thread classes.
 */
package com.dorroro.device7;

import com.dorroro.callback3.ByteCallback;
import com.dorroro.codec4.ErrorHandler;
import com.dorroro.nfc2.SenterLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class SocketClient {
	/**
	 * Volatile, so the reader thread sees a listener set after it has started.
	 */
	volatile ByteCallback listener;
	public final void setListener(ByteCallback listener){
		this.listener = listener;
	}
	/**
	 * Set by SendThread and returned by send, so true means the write failed.
	 */
	boolean writeFailed ;

	private Socket socket = null;
	InputStream input = null;
	OutputStream output = null;
	private ReadThread readThread = null;

	byte[] buffer;
	
	public final boolean isConnected(){
		return socket!=null && socket.isConnected() && !socket.isClosed();
	}

	/**
	 * Any existing socket is closed first, so a new call replaces the old connection. A failed
	 * connect is logged, not thrown, and then returns false because the socket is unconnected.
	 */
	public final synchronized boolean connect(String ipAddress, int port) throws IOException {
		if (null != socket) {
			this.disconnect();
		}
		if (null == socket) {
			this.socket = new Socket();
		}
		InetSocketAddress netAddress = new InetSocketAddress(ipAddress, port);
        socket.setTcpNoDelay(true);
		if (null != socket) {
			try {
				//为阻塞直到连接状态统一
				socket.connect(netAddress,3*1000);
			} catch (Exception e) {
				SenterLog.error("SENTER.DEVICE_LOG", "连接出现异常：" + e.toString());
				e.printStackTrace();
			}
			if (socket.isConnected() && !socket.isClosed()) {
				this.input = this.socket.getInputStream();
				this.output = this.socket.getOutputStream();
				// A new buffer is made on each connect, and ReadThread reads this field on every
				// pass.
				buffer = new byte[1024];
				ErrorHandler threadExp = new ErrorHandler();
				// disconnect clears readThread, so each successful connect starts a new reader
				// thread.
				if (this.readThread == null) {
					this.readThread = new ReadThread(this);
				}
				this.readThread.setName("socketreadThread");
				this.readThread.setUncaughtExceptionHandler(threadExp);
				this.readThread.start();
			} else {
				return false;
			}
			
		}
		return true;
	}

	/**
	 * 强制断开连接
	 * 
	 * @throws IOException
	 */
	public final synchronized void disconnect() throws IOException {
		if (this.readThread != null) {
			// Closing the socket below makes a read blocked in the reader throw, and the reader's
			// catch block handles it.
			this.readThread.interrupt();
			this.readThread = null;
		}
		if (null != this.socket) {
			if (this.input != null) {
				this.input.close();
				this.input = null;
			}
			if (this.output != null) {
				this.output.flush();
				this.output.close();
				this.output = null;
			}
			this.socket.close();
			this.socket = null;
		}
	}

	/**
	 * Blocks until the send thread ends and returns true on failure. If the caller is interrupted
	 * while waiting, its interrupt flag is restored and the flag's current value is returned.
	 */
	public final boolean send(byte[] data) {
		this.writeFailed = false;
		ErrorHandler threadExp = new ErrorHandler();
		SendThread thread = new SendThread(this,data);
		thread.setName("sendthread");
		thread.setUncaughtExceptionHandler(threadExp);
		thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return writeFailed;
		
	}
}
