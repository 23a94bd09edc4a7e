/*
 * Carries one request and its response over an SSL socket. Each message is framed either by a
 * two-byte big-endian length header or by the Channel codec stored on CommuManager. init must run
 * first: it fills host, port, timeout and certificate path from the given HttpRequest or from
 * commu.xml. connect then builds the SSL context and socket, send and receive use that socket, and
 * disconnect closes it. A single Timer guards each write, and receive polls for the header until
 * the configured timeout.
 */
package com.dorroro.commu;

import android.content.Context;

import com.dorroro.comm.HttpRequest;
import com.dorroro.exception.CommException;
import com.dorroro.errors.CommuException;
import com.dorroro.util6.DebugLog;
import com.dorroro.util6.XmlConfigReader;
import com.dorroro.language.LanguageUtils;
import com.dorroro.log.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

/**
 *
 * 网络通讯建立和关闭，数据发送接收
 *
 */
public class SslSocketTransport implements SecureTransport {

	private SSLSocket socket; // SOCKET链接
	private String host; // 连接IP地址
	private int port; // 连接端口
	/**
	 * In seconds; multiplied by 1000 for the connect timeout, the socket read timeout and the
	 * header polling limit, so 30 gives 30000 ms.
	 */
	private int timeoutSeconds; // SOCKET IO超时时间
	/**
	 * Null selects the default SSL context with hostname verification; init turns any value
	 * starting with "null" into null.
	 */
	private String certPath;// 证书路径，为null时表示不使用证书
	private static final byte protocolVersion = 2;
	private HttpRequest params;// 网络通讯参数
	private Context context;
	/**
	 * Shared by startTimer, stopTimer and the timer task, so only one write watchdog exists at a
	 * time.
	 */
	private Timer timer = null;

	// 5秒后关闭输出流，防止写入一直阻塞
	private void startTimer(final OutputStream outputStream) {
		Logger2.info(SslSocketTransport.class, "-----startTimer-----");
		// If a timer is already pending, no new one is scheduled. After 5000 ms the task closes
		// the output stream, which also closes the socket, so a write still blocked there fails
		// with an IOException; it then clears the timer.
		if (timer == null) {
			timer = new Timer();
			Logger2.info(SslSocketTransport.class, "-----timer\u975enull-----");
			timer.schedule(new TimerTask() {
				public void run() {
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					stopTimer();
				}
			}, 5000);
		}
	}

	private void verifyHostName() throws IOException {
		// The handshake runs first so a session exists to check; the platform's default
		// HostnameVerifier then compares host with the peer, and on mismatch the socket is closed
		// before throwing.
		socket.startHandshake();
		HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
		if (!verifier.verify(host, socket.getSession())) {
			socket.close();
			throw new SSLPeerUnverifiedException("Hostname " + host
					+ " not verified");
		}
	}

	private boolean isTimedOut(long starTime, int nTimeout) {
		long nCurrentTime = System.currentTimeMillis();
		// Strictly greater: with a 30000 ms limit, a check exactly 30000 ms after start still
		// returns false.
		return (nCurrentTime - starTime) > nTimeout;
	}

	private int readFully(InputStream in, byte[] buf, int off, int len) throws IOException {
		int total = 0;
		// A single read may return fewer bytes than asked, hence the loop; end of stream before
		// len bytes raises an IOException, and on return the count always equals len.
		while (total < len) {
			int n = in.read(buf, off + total, len - total);
			if (n < 0) {
				throw new IOException("Stream closed");
			}
			total += n;
		}
		return total;
	}

	final void stopTimer() {
		Logger2.info(SslSocketTransport.class, "-----stopTimer-----");
		if (timer != null) {
			Logger2.info(SslSocketTransport.class, "-----timer\u975enull-----");
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void connect() throws CommuException {
		Logger2.info(SslSocketTransport.class, "-----connect-----");

		SSLContext ctx;
		try {
			// Without a certificate path the default context is used and the hostname is checked
			// after connecting; with one, the context comes from SslContextFactory using the
			// stored params and no hostname check follows.
			if (certPath == null) {
				Logger2.info(SslSocketTransport.class, "\u8bc1\u4e66\u4e3anull");
				ctx = SslContextFactory.createDefault();

			} else {
				Logger2.info(SslSocketTransport.class, "\u8bc1\u4e66\u4e3a" + certPath);

				ctx = SslContextFactory.create(context, params);
				if (ctx == null) {
					throw new CommuException(1,
							LanguageUtils.getInstance().localize("\u8fde\u63a5\u9519\u8bef,\u8bc1\u4e66\u672a\u8bbe\u7f6e",
									"Connection error, certificate not set"));
				}
			}
			// Created unconnected so the connect below can apply the timeout in milliseconds.
			socket = (SSLSocket) ctx.getSocketFactory().createSocket();

			DebugLog.logDebug("SocketConnection", "------ <connect> [" + host
					+ " " + port + "] timeout(" + timeoutSeconds + "s)------");
			socket.connect(new InetSocketAddress(host, port),
					timeoutSeconds * 1000);
			if (certPath == null) {
				verifyHostName();
			}
			DebugLog.logDebug("SocketConnection", "------ <connect> [" + host
					+ " " + port + "] success");

		} catch (IOException e) {
			// Every failure, including the null-context CommuException thrown above, ends as
			// CommuException 1 with the same generic message, so the original cause is not passed
			// on.
			throw new CommuException(1,
					LanguageUtils.getInstance().localize("\u8fde\u63a5\u9519\u8bef", "Connection error"));
		} catch (Exception e) {
			e.printStackTrace();
			throw new CommuException(1,
					LanguageUtils.getInstance().localize("\u8fde\u63a5\u9519\u8bef", "Connection error"));
		}

	}

	@Override
	public void init(Context context, HttpRequest param) throws CommException {
		this.context = context;
		// Without a param, settings come from the commu.xml keys ip, port, timeout and cer. They
		// are copied into a new HttpRequest so connect can pass it to SslContextFactory, with the
		// certificate path stored through setResponseBody.
		if (param == null) {
			this.params = new HttpRequest();
			Logger2.info(SslSocketTransport.class, "\u4eceXML\u4e2d\u83b7\u53d6\u6570\u636e\u521d\u59cb\u5316\u901a\u8baf\u53c2\u6570");

			try {
				XmlConfigReader configManager = new XmlConfigReader();
				host = configManager.readStringConfig(context, "commu.xml", "ip");
				this.params.setHost(host);
				port = configManager.readIntConfig(context, "commu.xml", "port");
				this.params.setPort(port);
				timeoutSeconds = configManager.readIntConfig(context,
						"commu.xml", "timeout");
				this.params.setTimeout(timeoutSeconds);

				certPath = configManager.readStringConfig(context, "commu.xml",
						"cer");
				this.params.setResponseBody(certPath);

			} catch (CommException e) {
				throw e;
			}
		} else {
			this.params = param;
			Logger2.info(SslSocketTransport.class, "\u76f4\u63a5\u4ece\u53c2\u6570\u7ed3\u6784\u4e2d\u521d\u59cb\u5316\u901a\u8baf\u53c2\u6570");

			int nType = param.getRetryCount();
			String cip = param.getHost();
			int nport = param.getPort();
			int ntm = param.getTimeout();

			Logger2.info(SslSocketTransport.class, "setCommuParams : type = "
					+ nType + " ip = " + cip + " port = " + nport
					+ " timeout = " + ntm);

			host = param.getHost();
			port = param.getPort();
			timeoutSeconds = param.getTimeout();
			// The certificate path travels in the response-body field of HttpRequest, the same
			// field the XML branch fills.
			certPath = param.getResponseBody();
		}
		// Any value starting with "null" counts as no certificate; "null" and "nullcert" both
		// select the default context.
		if (certPath != null && certPath.startsWith("null")) {
			certPath = null;
		}
	}

	@Override
	public void send(byte[] data) throws CommuException {
		Logger2.info(SslSocketTransport.class, "-----send-----");
		OutputStream outputStream;

		try {
			outputStream = socket.getOutputStream();
			// The codec is looked up on the manager singleton at each send, so framing follows
			// whatever setCodec last stored.
			if (CommuManager.getInstance().getCodec() == null) {
				byte[] temporary = new byte[data.length + 2];
				byte[] lenbuffer = new byte[2];
				// Big-endian two-byte length: 300 bytes gives 0x01 0x2C. Only the low 16 bits are
				// kept, so a length of 65536 is written as 0x00 0x00.
				lenbuffer[0] = (byte) ((data.length >> 8) & 0xFF);
				lenbuffer[1] = (byte) (data.length & 0xFF);
				System.arraycopy(lenbuffer, 0, temporary, 0, 2);
				System.arraycopy(data, 0, temporary, 2, data.length);
				// The watchdog is armed just before the blocking write and cancelled as soon as
				// the write returns.
				startTimer(outputStream);
				outputStream.write(temporary);
				stopTimer();
				DebugLog.logDebug("SocketConnection", "------ <send> "
						+ temporary.length + "(bytes) ------");
				temporary = null;
			} else {
				byte[] temporary = CommuManager.getInstance().getCodec()
						.encode(data);
				startTimer(outputStream);
				outputStream.write(temporary);
				stopTimer();
				DebugLog.logDebug("SocketConnection", "------ <send> "
						+ temporary.length + "(bytes) ------");
				temporary = null;
			}
			// The dump shows the caller's data, not the framed or encoded bytes actually written.
			DebugLog.dumpHex("<send>", data);

		} catch (IOException e) {
			throw new CommuException(2,
					LanguageUtils.getInstance().localize("\u53d1\u9001\u9519\u8bef", "Send the wrong"));
		}
		outputStream = null;

	}

	@Override
	public byte[] receive() throws CommuException {
		Logger2.info(SslSocketTransport.class, "-----receive-----");

		InputStream inputStream;
		try {
			// The read timeout makes a blocked read throw SocketTimeoutException, an IOException,
			// which ends as CommuException 3.
			socket.setSoTimeout(timeoutSeconds * 1000);
			inputStream = socket.getInputStream();
			byte[] responseData = null;
			if (CommuManager.getInstance().getCodec() == null) {
				byte[] cRsp = new byte[150];
				long dwStart = System.currentTimeMillis();// 当前时间毫秒数
				int hRead;
				// While read returns zero or less, it sleeps 100 ms and retries until more than
				// timeoutSeconds * 1000 ms have passed (code 4); an interrupt during the sleep
				// gives code 5.
				while ((hRead = inputStream.read(cRsp, 0, 2)) <= 0) {
					if (isTimedOut(dwStart, timeoutSeconds * 1000)) {
						throw new CommuException(4,
								LanguageUtils.getInstance().localize("\u63a5\u6536\u8d85\u65f6",
										"Receive timeout"));
					}

					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						throw new CommuException(5,
								LanguageUtils.getInstance().localize("\u63a5\u6536\u4e2d\u65ad",
										"Receiving interrupt"));
					}
				}

				// A read may deliver only one header byte; the remaining byte is then read in
				// full.
				if (hRead < 2) {
					readFully(inputStream, cRsp, hRead, 2 - hRead);
				}
				DebugLog.dumpHex("<recv\u62a5\u6587\u5934>", cRsp);
				// Both bytes are masked to stay unsigned: 0x01 and 0x2C give 300, and 0xFF 0xFF
				// gives 65535, the largest body this framing can carry.
				int len = (((int) cRsp[0] << 8) & 0xFF00)
						| ((int) (cRsp[1]) & 0xFF);

				DebugLog.logDebug("SocketConnection", "------ <recv> " + len
						+ "(bytes) to receive ------");

				// The body is read to exactly the announced length; a length of 0 gives an empty
				// array without reading.
				byte rspData[] = new byte[len];
				int iRead = readFully(inputStream, rspData, 0, len);
				DebugLog.logDebug("SocketConnection", "------ <recv> receive "
						+ iRead + "(bytes) ------");
				DebugLog.dumpHex("<recv>", rspData);

				responseData = rspData;
			} else {// 自定义处理报文
				Logger2.info(SslSocketTransport.class, "\u8d70\u81ea\u5b9a\u4e49\u63a5\u6536\u6570\u636e");
				byte[] cRsp = null;
				long dwStart = System.currentTimeMillis();// 当前时间毫秒数
				// In codec mode getType gives the header length; zero or less skips header reading
				// and leaves cRsp null.
				int nLen = CommuManager.getInstance().getCodec().getType();
				Logger2.info(SslSocketTransport.class, "\u62a5\u6587\u5934\u4e0a\u5c42\u8fd4\u56de\u957f\u5ea6\u4e3a "
						+ nLen);
				if (nLen > 0) {
					cRsp = new byte[nLen];
					int hRead;
					while ((hRead = inputStream.read(cRsp, 0, nLen)) <= 0) {
						if (isTimedOut(dwStart, timeoutSeconds * 1000)) {
							throw new CommuException(
									4,
									LanguageUtils.getInstance().localize(
											"\u63a5\u6536\u8d85\u65f6", "Receive timeout"));
						}

						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							throw new CommuException(5,
									LanguageUtils.getInstance().localize(
											"\u63a5\u6536\u4e2d\u65ad", "Receiving interrupt"));
						}
					}

					if (hRead < nLen) {
						readFully(inputStream, cRsp, hRead, nLen - hRead);
					}
					DebugLog.dumpHex(
							LanguageUtils.getInstance().localize("<recv\u62a5\u6587\u5934>",
									"<Recv packet header>"), cRsp);
				}

				// checksum receives the header, or null, and returns the body length to read.
				nLen = CommuManager.getInstance().getCodec().checksum(cRsp);

				DebugLog.logDebug("SocketConnection", "------ <recv> " + nLen
						+ "(bytes) to receive ------");
				// If the body length is not positive, cRsp still holds the header, so decode below
				// receives the header bytes instead of a body.
				if (nLen > 0) {
					cRsp = new byte[nLen];
					int iRead = readFully(inputStream, cRsp, 0, nLen);
					DebugLog.logDebug("SocketConnection",
							"------ <recv> receive " + iRead + "(bytes) ------");
					DebugLog.dumpHex("<recv>", cRsp);
				}

				// The decoded result is what CommuManager stores and passes to the listener with
				// status 4.
				responseData = CommuManager.getInstance().getCodec().decode(cRsp);
			}

			return responseData;

		} catch (IOException e) {
			throw new CommuException(3,
					LanguageUtils.getInstance().localize("\u63a5\u6536IO\u9519\u8bef",
							"Receive IO error"));
		}
	}

	@Override
	public void disconnect() throws CommuException {
		Logger2.info(SslSocketTransport.class, "-----disconnect-----");
		try {
			// Any exception here, including one from a socket that connect never created, is
			// rethrown as CommuException 6; socket is cleared only when closing succeeds.
			if (socket.isConnected()) {
				DebugLog.logDebug("SocketConnection", "\u51c6\u5907close\u5957\u63a5\u5b57");
				socket.close();
			}
			DebugLog.logDebug("SocketConnection", "\u5173\u95ed\u5957\u63a5\u5b57\u6210\u529f");
			socket = null;
			DebugLog.logDebug("SocketConnection", "------ <disconnect> [" + host
					+ " " + port + "] ------");
		} catch (Exception e) {
			throw new CommuException(6,
					LanguageUtils.getInstance().localize("\u5173\u95ed\u94fe\u63a5\u51fa\u9519",
							"Close link error"));
		}

	}

}
