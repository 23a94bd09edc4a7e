/*
 * Holds the TCP link to one back-end server for a read session. connect opens the socket and wraps
 * it in a SocketConnection whose handler is this object and whose listener receives server
 * packets, then runs dispatch. handle answers by sending the log-in request built in sendRequest.
 * send writes packets relayed from the reader, disconnect closes the link, and each phase is
 * reported to the StateListener as a number.
 */
package com.dorroro.net3;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.branono.reader.GuidManager;
import com.renletro.reader.ManagerInfo;
import com.renletro.reader.ReaderManagerService;
import com.renletro.reader.ReaderServerInfo;
import com.dorroro.json.ServerEntry;
import com.dorroro.json.ServerList;
import com.dorroro.bluetooth2.DebugLog;
import com.dorroro.bluetooth2.StateListener;
import com.dorroro.codec3.Logger2;
import com.dorroro.net.Connection2;
import com.dorroro.net.ResponseHandler;
import com.dorroro.packet3.JsonPacket;
import com.dorroro.packet3.Packet;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

public class ReaderServerClient implements ResponseHandler, FrameSink {
	private Connection2 link;
	private String TAG = "ReaderServer";
	private int state = ReaderDriver.STATE_RETRY;
	private StateListener stateListener;
	private ManagerInfo manager;
	private ReaderServerInfo server;

	public ReaderServerClient(StateListener stateListener) {
		this.stateListener = stateListener;
	}

	/**
	 * Returns RESULT_PENDING (-2) without a manager or server, NO_RESULT (-1) on an IOException,
	 * RESULT_ONE when dispatch returns nonzero, and RESULT_OK after a successful handshake.
	 */
	public int connect(ManagerInfo managerInfo, PacketListener recver) {
		if (managerInfo == null || server == null) {
			return ReaderDriver.RESULT_PENDING;
		}
		this.manager = managerInfo;
		Log.d(TAG, "正在连接后台...");
		DebugLog.log("正在连接后台...");
		try {
			setState(ReaderDriver.STATE_CLOSED);
			Socket soc = new Socket();
			soc.setTrafficClass(0x12);
			soc.setTcpNoDelay(true);
			// The 10-second read timeout covers only the handshake; it is set to 0 (no limit) once
			// dispatch succeeds, so later reads block without a time limit.
			soc.setSoTimeout(10000);
			soc.bind(null);
			soc.connect(new InetSocketAddress(server.host(), server.port()), 10000);
			link = new SocketConnection(soc, null, this, recver);
			int ret = link.dispatch((JsonPacket) null);
			if (ret != 0) {
				return ReaderDriver.RESULT_ONE;
			}
			soc.setSoTimeout(0);
			setState(ReaderDriver.STATE_ERROR);
			return ReaderDriver.RESULT_OK;
		} catch (IOException e) {
			Log.e(TAG, "", e);
		}
		setState(ReaderDriver.STATE_RETRY);
		return ReaderDriver.NO_RESULT;
	}

	/**
	 * Returns 0 after writing the log-in packet, or 99 when there is no manager,
	 * managerInfo.authorise() is false, or building or writing the packet fails.
	 */
	public int sendRequest(Connection2 con) {
		int result = 99;
		if (manager == null) {
			return result;
		}
		if (!manager.authorise()) {
			return 99;
		}
		try {
			JsonPacket request = new JsonPacket();
			String seq = GuidManager.getInstance().getGuid();
			ServerList serverarray = new ServerList();
			List<ReaderServerInfo> servers = ReaderManagerService.getManager().servers();
			ReaderServerInfo[] success = new ReaderServerInfo[servers.size()];
			servers.toArray(success);
			if (success != null) {
				for (ReaderServerInfo server : success) {
					ServerEntry entry = new ServerEntry();
					entry.put("IP", server.host());
					entry.put("DELAY", server.priority());
					serverarray.add(entry);
				}
			}
			// The log-in packet is type 0, the type ReaderDriverFixSink expects for its answer;
			// NET_DELAY is the current server's priority, the number readCard compares with 400.
			request.putBodyValue("ACCESS_ACCOUNT", manager.accessAccount())
					.putBodyValue("ACCESS_PASSWORD", manager.accessPassword())
					.putBodyValue("DEVICE_SN", manager.deviceSn())
					.putBodyValue("DEVICE_CONNECT_METHOD", manager.connectMethod())
					.putBodyValue("BUSINESS_DATA", manager.datas())
					.putBodyValue("SEQUENCE", seq)
					.putBodyValue("SERVER_NET_DELAY", serverarray)
					.putBodyValue("NET_DELAY", server.priority())
					.setType((byte) 0);
			con.write(request);
		} catch (Exception e) {
			Log.e("", "", e);
			return result;
		}
		return 0;
	}

	@Override
	public int handle(Connection2 con, JsonPacket response) {
		return sendRequest(con);
	}

	public ReaderServerInfo getServer() {
		return server;
	}

	/**
	 * readCard also calls this between attempts; the open link is not touched.
	 */
	public ReaderServerClient setServer(ReaderServerInfo server) {
		this.server = server;
		Log.d(TAG, "切换后台服务器：" + server);
		return this;
	}

	protected void setState(int state) {
		this.state = state;
		if (stateListener != null) {
			stateListener.stateChanged(state);
		}
	}

	@Override
	public void send(Packet packet) {
		try {
			if (link != null) {
				long begin = System.currentTimeMillis();
				// RESULT_EIGHT is reported during the write and RESULT_SIX afterwards, even when
				// the link is null or the write fails; failures are only printed and are not
				// passed on.
				setState(ReaderDriver.RESULT_EIGHT);
				link.write(packet);
				Logger2.info("==========>>>发送数据到服务器耗时 " + (System.currentTimeMillis() - begin) + " 毫秒");
			}
		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);
		} finally {
			setState(ReaderDriver.RESULT_SIX);
		}
	}

	public void disconnect() {
		if (link != null) {
			link.close(false);
			link = null;
		}
		setState(ReaderDriver.STATE_RETRY);
	}
}
