/*
 * Runs one asynchronous exchange per startCommu call. The channel type and SSL flag come from a
 * preset HttpRequest or, when none is set, from commu.xml. From them it builds a plain socket, SSL
 * socket or HTTP transport and starts a worker thread that connects, sends, receives and
 * disconnects. Results reach the caller only through the Callback2 listener: onStatus(int, byte[])
 * for stages and data, and onStatus(int, String) for errors. setParams and setCodec take effect
 * only if called before startCommu, and the transports read the codec back through the shared
 * singleton.
 */
package com.dorroro.commu;

import android.content.Context;
import android.util.Log;

import com.dorroro.comm.Callback2;
import com.dorroro.comm.Channel;
import com.dorroro.comm.HttpRequest;
import com.dorroro.exception.CommException;
import com.dorroro.errors.CommuException;
import com.dorroro.util6.XmlConfigReader;
import com.dorroro.language.LanguageUtils;
import com.dorroro.log.Logger2;

/**
 * 送单发送通讯管理器。 网络连接模式，需要配合通信控制模块获得连接参数；实现数据网络异步发送、接收。
 *
 */
public class CommuManager {
	private static final String logTag = "basewin.sdk.commu";

	/**
	 * Lazily created by getInstance; the transports reach the codec through it, so every caller
	 * shares one manager and its fields.
	 */
	private static CommuManager instance;

	/**
	 * Replaced on every startCommu; worker threads and the HTTP transport report through whichever
	 * listener is current.
	 */
	Callback2 listener = null;// 异步接收结果回调

	Transport plainTransport = null;// 连接控制类,供非SSL接口使用
	SecureTransport secureTransport = null;// SSL连接控制类
	HttpTransport httpTransport = null;
	private Thread worker = null; // 工作线程

	/**
	 * Starts at 999, which matches no case in startCommu, so if reading commu.xml fails on the
	 * first call the request ends with status 10.
	 */
	private int commuType = 999;// 通讯类型

	private byte[] receivedData = null;// 接收到的报文

	HttpRequest params = null;// 通讯控制结构

	private Channel codec = null;// 上下层通讯数据处理

	private boolean sslEnabled = false;// 是否使用SSL

	private String pendingMessage = null;

	/**
	 * Set by requestRetry and cleared by the receive loop; it is checked right after each message
	 * is delivered, so a callback that calls requestRetry gets another read on the same
	 * connection.
	 */
	private boolean retryPending = false;

	/**
	 * 功能 ：获取通讯管理器实例
	 *
	 * @return
	 */
	public static CommuManager getInstance() {
		if (instance == null) {
			instance = new CommuManager();
		}
		return instance;
	}

	/**
	 * 功能：组织处理返回信息
	 *
	 * @param comStatus
	 * @param msg
	 */
	private synchronized void notifyStatus(int comStatus, String msg) {
		// Both notify methods synchronize on the manager, the same lock startCommu holds, so a
		// worker's callback waits until a running startCommu returns.
		if (listener != null) {
			listener.onStatus(comStatus, msg);
		}
	}

	/**
	 * Carries stage codes with null data (0 before init, 1 before connect, 2 before send, 3 before
	 * receive) and code 4 with each received message.
	 */
	private synchronized void notifyData(final int status, final byte[] data) {
		if (listener != null) {
			listener.onStatus(status, data);
		}
	}

	/**
	 * 功能 ：启动工作线程，开始发送过程
	 *
	 * @param data
	 *            待发送 数据
	 */
	private void startPlainSend(final byte[] data) {
		// Connect, send and receive run in that order; a CommuException from any of them skips the
		// rest and is reported with its own code, and disconnect runs in every case, reporting its
		// own failure separately.
		worker = new Thread(new Runnable() {
			public void run() {
				try {
					notifyData(1, null);
					plainTransport.connect();// 建立连接
					notifyData(2, null);
					plainTransport.send(data);// 发送数据
					notifyData(3, null);
					receivePlain();// 接收数据
				} catch (CommuException e) {
					notifyStatus(e.getErrorCode(), e.getMessage());
				} finally {
					try {
						plainTransport.disconnect();// 断开连接
					} catch (CommuException e) {
						notifyStatus(e.getErrorCode(), e.getMessage());
					}

				}
			}
		});

		worker.start();
	}

	private void startSecureSend(final byte[] data) {
		// Same sequence as startPlainSend over the SSL transport; the worker field is overwritten,
		// so stopWorker only reaches the latest thread.
		worker = new Thread(new Runnable() {
			public void run() {
				try {
					notifyData(1, null);
					secureTransport.connect();// 建立SSL连接
					notifyData(2, null);
					secureTransport.send(data);// 发送数据
					notifyData(3, null);
					receiveSecure();// 接收数据
				} catch (CommuException e) {
					notifyStatus(e.getErrorCode(), e.getMessage());
				} finally {
					try {
						secureTransport.disconnect();// 断开SSL连接
					} catch (CommuException e) {
						notifyStatus(e.getErrorCode(), e.getMessage());
					}
				}
			}
		});

		worker.start();
	}

	/**
	 * 功能：接接报文
	 *
	 * @throws CommuException
	 *             工作线程中使用状态回调使用较多
	 */
	final void receivePlain() throws CommuException {
		// The message is stored and handed to the listener synchronously, so a listener that calls
		// requestRetry does so before the flag is checked.
		receivedData = plainTransport.receive();// 获得接收报文
		notifyData(4, receivedData);

		// 用户主动调用CommuManager.requestRetry()触发下一次接收
		if (retryPending) {
			retryPending = false;
			// Recursion keeps reading on the open connection; each further message needs another
			// requestRetry, and the worker's disconnect runs only after the chain ends.
			receivePlain();
		}
	}

	final void receiveSecure() throws CommuException {
		receivedData = secureTransport.receive();// 获得接收报文
		notifyData(4, receivedData);

		// 用户主动调用CommuManager.requestRetry()触发下一次接收
		if (retryPending) {
			retryPending = false;
			receiveSecure();
		}
	}

	private void startHttpRequest() {
		worker = new Thread(new Runnable() {
			public void run() {
				// Errors are reported inside sendRequest through the listener; this thread sends
				// no stage codes.
				httpTransport.sendRequest(params, listener);
			}
		});
		worker.start();
	}

	/**
	 * 说明：支持网络通信控制（commu.xml)设置或通过HttpRequest结构参数设置。参数优先使用方法入参，如果为空则使用commu.xml
	 * 入参 context: Android AP context（可为空），注意结果返回使用onStatus(int, byte[])回调，参见方法调用出错时直接通过
	 * onStatus(int, String)回调 专用业务调用使用 params:
	 * HttpRequest（可为空，为空时，按本地参数方式处理） listener: 异步调用回调接口 output:
	 * 作为方法调用传入参数，作为业务报文 异步异步调用出错时直接通过 onStatus(int, String)回调，成功完成接口调用时直接通过
	 * onStatus(int, byte[])回调
	 *
	 * @param context
	 * @param output
	 * @param listener
	 */
	public synchronized void startCommu(final Context context,
			final byte[] output, Callback2 listener) {
		// Without a listener nothing could be reported, and without params or a context there is
		// no source for settings, so the call only logs and returns.
		if (listener == null || (params == null && context == null)) {
			Log.e(logTag, "\u672a\u8bbe\u7f6e\u56de\u8c03\u76d1\u542c\u6216\u8005\u6ca1\u6709\u529e\u6cd5\u83b7\u53d6\u5230\u901a\u8baf\u53c2\u6570\uff0c\u65e0\u6cd5\u7ee7\u7eed");
			return;
		}
		this.listener = listener;

		if (worker != null && worker.isAlive()) {
			// 仍在运行的工作线程不被终止
		}

		// A read failure is reported as status 10 but does not stop the call: values not yet read
		// keep their previous state and the switch below runs with them.
		if (params == null) {// 未设置参数，则直接从配置文件中读取
			Logger2.info(CommuManager.class, "\u53c2\u6570\u4e3a\u7a7a\uff0c\u8bfb\u53d6xml\u6587\u4ef6");

			try {
				String stype = null;

				stype = new XmlConfigReader().readStringConfig(context,
						"commu.xml", "type");
				commuType = new XmlConfigReader().parseCommType(stype);
				Logger2.error(CommuManager.class, "commuType = " + commuType);
				int nssl = new XmlConfigReader().readIntConfig(context,
						"commu.xml", "ifSSL");
				// Any positive ifSSL value enables SSL; zero or negative keeps plain sockets.
				sslEnabled = nssl > 0;// <=0 不使用SSL 否则SSL
				Logger2.error(CommuManager.class, "ifSSL = " + sslEnabled);
			} catch (Exception e) {
				notifyStatus(10, e.getMessage());
			}

		} else {// 直接使用设置参数
			Logger2.info(CommuManager.class, "\u53c2\u6570\u4e0d\u4e3a\u7a7a\uff0c\u76f4\u63a5\u4f7f\u7528");
			// With preset params the channel type comes from getRetryCount and the SSL flag from
			// isEnabled.
			commuType = params.getRetryCount();
			sslEnabled = params.isEnabled();

			Logger2.info(CommuManager.class, "commuType = " + commuType);
			Logger2.info(CommuManager.class, "ifSSL = " + sslEnabled);
		}

		// Example: type 0 with sslEnabled false builds a PlainSocketTransport, and type 1 goes to
		// HTTP; 2, 3, 4 and any other value break out and end with status 10.
		switch (commuType) {
		case 0: {// SOCKET通讯
			if (!sslEnabled) {
				Logger2.info(CommuManager.class, "socket\u901a\u8baf");
				plainTransport = new PlainSocketTransport();
				try {
					// Stage 0 is sent before init; if init fails its error is reported and no
					// worker is started.
					notifyData(0, null);
					plainTransport.init(context, params);
				} catch (CommException e) {
					notifyStatus(e.getErrorCode(), e.getMessage());
					return;
				}
				startPlainSend(output);
			} else {
				Logger2.info(CommuManager.class, "SSL socket\u901a\u8baf");
				secureTransport = new SslSocketTransport();
				try {
					notifyData(0, null);
					secureTransport.init(context, params);
				} catch (CommException e) {
					notifyStatus(e.getErrorCode(), e.getMessage());
					return;
				}
				startSecureSend(output);
			}
			return;
		}
		case 1: {// HTTP通讯
			httpTransport = new HttpTransport();
			// HTTP needs preset params: a null params, content type, custom params or parameter
			// list is reported as status 2 and nothing is sent.
			if (params == null
					|| params.getContentType() == null
					|| params.getCustomParams() == null
					|| params.getParams() == null) {
				notifyStatus(2, LanguageUtils
						.getInstance().localize("URL\u6216\u8005http\u53c2\u6570\u672a\u8bbe\u7f6e",
								"The URL or HTTP parameter is not set "));
				return;
			}
			startHttpRequest();
			return;
		}
		case 2: {
			break;
		}
		case 3: {
			break;
		}
		case 4: {
			break;
		}
		default:
			break;
		}

		// Reached only by types other than 0 and 1, since both of those cases return.
		String err = LanguageUtils.getInstance().localize("\u901a\u8baf\u7c7b\u578b\u4e0d\u652f\u6301",
				"Communication types are not supported");

		notifyStatus(10, err);
	}

	/**
	 * 设置通讯参数
	 *
	 * @param mParams
	 */
	public void setParams(HttpRequest mParams) {
		// Null clears the preset, so the next startCommu reads commu.xml again; the values are
		// only logged here and are used when startCommu runs.
		params = mParams;
		if (params != null) {
			int ncommuType = params.getRetryCount();
			String cip = params.getHost();
			int nport = params.getPort();
			int ntm = params.getTimeout();

			Logger2.info(
					CommuManager.class,
					"setCommuParams : type = " + ncommuType + " ip = " + cip
							+ " port = " + nport + " timeout = " + ntm);
		}
	}

	/**
	 * 设置上下层通讯协议数据处理模块
	 *
	 * @param aCodec
	 */
	public void setCodec(Channel aCodec) {
		// Transports read this through getInstance on every send and receive, so changing it while
		// a worker runs affects that worker's next step.
		codec = aCodec;
	}

	/**
	 * 功能：获取上下层通讯协议数据处理类
	 *
	 * @return 上下层通讯协议数据处理类
	 */
	public Channel getCodec() {
		return codec;
	}

	/**
	 * 功能：终止当前工作线程
	 */
	public void stopWorker() {
		if (worker != null && worker.isAlive()) {
			// Interrupting does not close the socket; the SSL transport, when interrupted while
			// sleeping between read polls, turns it into CommuException 5.
			worker.interrupt();
			worker = null;
		}
	}

	/**
	 * requestRetry : 触发下一次读取
	 */
	public void requestRetry() {
		// Only affects a receive that has not yet checked the flag.
		retryPending = true;
	}

}
