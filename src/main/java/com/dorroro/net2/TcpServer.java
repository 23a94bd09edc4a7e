/*
 * Blocking TCP server handling one request per connection: start binds the socket and starts an
 * accept thread, which hands each accepted socket to a worker pool. A worker reads one packet and
 * validates it through ProcessorRegistry. It dispatches accepted packets, or else replies with a
 * CODE_M2 packet whose subtype is the validation code. It then writes any reply and closes the
 * connection. stop interrupts the accept thread and closes the socket, so the blocked accept
 * throws and the loop exits.
 */
package com.dorroro.net2;

import com.dorroro.codec3.Logger2;
import com.dorroro.net.Connection2;
import com.dorroro.packet3.Packet;
import com.dorroro.threadpool.ThreadPool;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class TcpServer {
	// 默认20个工作线程
	public TcpServer() {
		this(20);
	}

	public TcpServer(int workerCount) {
		workerPool.setPoolSize(workerCount);
		workerPool.setDaemon(true);
		workerPool.setName("TCP-SERVER-WORKER");
	}

	private void startAcceptThread() {
		acceptThread = new Thread() {
			@Override
			public void run() {
				if (serverSocket == null) {
					Logger2.warn("还没有建立监听");
					return;
				}

				while (true) {
					try {
						final Socket socket = serverSocket.accept();

						workerPool.execute(new Runnable() {
							@Override
							public void run() {
								Connection2 conn = null;

								try {
									conn = Connection2.create(socket);

									Packet requestPacket = conn.read();

									Packet resultPacket;

									int validateResult = ProcessorRegistry.validate(requestPacket);

									if (0 == validateResult) {
										resultPacket = ProcessorRegistry.dispatch(requestPacket);
									} else {
										resultPacket = new Packet().setType(MessageCodes.CODE_M2)
												.setSubType((byte) validateResult);
									}

									if (resultPacket != null) {
										conn.write(resultPacket);
									}
								} catch (Throwable e) {
									Logger2.error("处理失败", e);
								} finally {
									if (conn != null) {
										// close(true) runs even when reading or processing threw,
										// so each socket is released after its single exchange.
										conn.close(true);
									}
								}
							}
						});
					} catch (Throwable e) {
						// the listener has been stopped
						if (isInterrupted() || serverSocket == null || serverSocket.isClosed()) {
							return;
						}
						// Other accept failures are logged and the loop keeps accepting.
						Logger2.error("监听失败", e);
					}
				}
			}
		};

		acceptThread.start();
	}
	
	private Object lock = new Object();

	public void stop() {
		if (acceptThread != null) {
			try {
				synchronized (lock) {
					acceptThread.interrupt();
				}
			} catch (Exception e) {
				Logger2.error("", e);
			} finally {
				acceptThread = null;
			}
		}

		if (serverSocket != null) {
			try {
				serverSocket.close();
			} catch (IOException e) {
				Logger2.error("", e);
			} finally {
				serverSocket = null;
			}
		}

		Logger2.debug("已经停止端口 " + port + " 的TCP监听");
	}
	
	public void start(int port) {
		start(null, port);
	}

	private int port;
	ThreadPool workerPool = new ThreadPool();

	public void start(String server, int port) {
		this.port = port;
		// port is recorded before this check, so a repeated start changes the port that stop logs
		// without rebinding.
		if (serverSocket != null)
			return;

		workerPool.start();

		try {
			if (server == null || server.trim().length() == 0) {
				server = "0";
			}

			InetSocketAddress socketAddr = new InetSocketAddress(server, port);
			serverSocket = new ServerSocket();
			serverSocket.bind(socketAddr);
			Logger2.debug("已经在端口 [" + server + ":" + port + "] 启动TCP监听");

			startAcceptThread();
		} catch (IOException e) {
			Logger2.error("", e);
			// Clearing serverSocket after a bind failure leaves isStopped true and lets a later
			// start retry; the worker pool has already been started by then.
			if (serverSocket != null) {
				try {
					serverSocket.close();
				} catch (IOException ex) {
					Logger2.error("", ex);
				}
				serverSocket = null;
			}
			return;
		}
	}

	public boolean isStopped() {
		return serverSocket == null;
	}

	ServerSocket serverSocket; // 监听连接
	private Thread acceptThread; // 工作线程
}
