package com.dorroro.bluetooth2;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.renletro.bluetooth.Reader;
import com.renletro.reader.ReaderManagerService;
import com.dorroro.util5.HexUtil;
import com.dorroro.net.Connection2;
import com.dorroro.packet2.BytePacket;
import com.dorroro.packet2.PacketChannel;
import com.dorroro.packet3.Packet;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds one reader link: a connect thread until the socket is ready, then a connected thread, with
 * each state change reported to the listener.
 */
public class BluetoothReaderConnector implements Reader.Channel {
	private BluetoothDevice remoteDevice;
	Connection2 session;
	BluetoothAdapter adapter;
	String tag = "BTReader";
	int state = STATE_NONE;
	PacketChannel protocolHandler = null;
	public String deviceName = "";
	Packet response;
	private StateListener stateListener;
	private ConnectedThread connectedThread;
	volatile char connectFlag = 0;
	AtomicBoolean responseReady = new AtomicBoolean(true);

	public BluetoothReaderConnector(StateListener stateListener) {
		this.stateListener = stateListener;
	}

	/**
	 * Runs on whichever thread calls it, so the listener may be called off the caller's thread.
	 */
	void setState(int state) {
		DebugLog.log("READER_STATE:" + state);
		this.state = state;
		if (stateListener != null)
			stateListener.stateChanged(state);
	}

	ConnectThread connectThread;

	/**
	 * Start the ConnectThread to initiate a connection to a remote device.
	 *
	 * @param device The BluetoothDevice to connect
	 */
	private void connectDevice(BluetoothDevice device) {
		if (device == null)
			return;
		Log.d(tag, "正在连接阅读器：" + device);
		DebugLog.log("正在连接阅读器：" + device);
		deviceName = device.getName();
		setState(STATE_CONNECTING);
		// Cancel any thread attempting to make a connection
		if (state == STATE_CONNECTING && connectThread != null) {
			connectThread.cancel();
			connectThread = null;
		}

		// Cancel any thread currently running a connection
		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}

		// Start the thread to connect with the given device
		connectThread = new ConnectThread(this, device);
		connectThread.start();
		setState(STATE_CONNECTING);
	}

	/**
	 * Reset the connection state to none.
	 */
	final void resetState() {
		setState(STATE_NONE);
	}

	// Constants that indicate the current connection state

	/**
	 * 无状态
	 */
	public static final int STATE_NONE = 0;
	/**
	 * 准备好
	 */
	public static final int STATE_LISTEN = 1;
	/**
	 * 连接中
	 */
	public static final int STATE_CONNECTING = 2;
	/**
	 * 已经连上
	 */
	public static final int STATE_CONNECTED = 3;
	/**
	 * 发送中
	 */
	public static final int STATE_SENDING = 7;

	/**
	 * Return the current connection state.
	 */
	public int getState() {
		return state;
	}

	/**
	 * 连接指定地址的设备
	 *
	 * @param name 设备地址
	 * @return 错误编号0成功
	 */
	@SuppressLint("NewApi")
	public int connect(String name) {
		// Only a NONE or LISTEN (a failed attempt) state starts a connection; while connecting,
		// connected or sending it returns 0 and leaves the link alone.
		if (state != STATE_NONE && state != STATE_LISTEN)
			return 0;

		// At NONE this only clears connectFlag; at LISTEN it also closes what the failed attempt left.
		disconnect();
		adapter = BluetoothAdapter.getDefaultAdapter();
		// 获取要连接的Device的Addr
		if (adapter != null)
			remoteDevice = adapter.getRemoteDevice(name);
		// 连接到这个Device
		if (remoteDevice != null) {
			Log.d(tag, "发现可用设备：" + remoteDevice.getName());
			String devName = remoteDevice.getName();
			if (devName == null) {
				devName = "";
			}
			DebugLog.setLogPrefix("" + devName);
			ReaderManagerService.getManager().getManagerInfo().deviceSn(devName);
			DebugLog.log("发现可用设备:" + remoteDevice.getName());
			deviceName = devName;
			if (deviceName != null) {
				connectFlag = 1;
				connectDevice(remoteDevice);
				// Empty synchronized blocks make state changes from the connect thread visible
				synchronized (this) {
				}
				// Blocks the caller until another thread moves state off CONNECTING; only
				// CONNECTED gives 0, any other outcome gives -1.
				while (this.state == STATE_CONNECTING) {
					synchronized (this) {
					}
				}
				if (this.state == STATE_CONNECTED)
					return 0;
			}
		} else {
			Log.d(tag, "无可用设备");
			DebugLog.log("无可用设备");
		}
		return -1;
	}

	/**
	 * Returns null unless connected. Otherwise it marks SENDING, writes, and polls every 30 ms
	 * until another thread sets responseReady; null again if the link fails meanwhile.
	 */
	Packet sendCommand(Packet senderPacket) {
		ConnectedThread r;
		synchronized (this) {
			if (state != STATE_CONNECTED)
				return null;
			// Copied inside the lock so the write uses the thread seen while connected, even if
			// the field is replaced later.
			r = connectedThread;
		}
		setState(STATE_SENDING);
		Log.i(tag, "BTS");
		// Cleared before the write so a reply that lands during the write is not overwritten.
		responseReady.set(false);
		r.write(senderPacket);
		while (!responseReady.get() && connectFlag == 1) {
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		Log.i(tag, "BTSE");
		return connectFlag == 1 ? response : null;
	}

	/**
	 * Replaces any earlier connect or connected thread, so at most one connected thread remains;
	 * CONNECTED is reported only after it starts.
	 */
	public synchronized void startConnected(BluetoothSocket socket) {
		// Cancel the thread that completed the connection
		if (connectThread != null) {
			connectThread.cancel();
			connectThread = null;
		}

		// Cancel any thread currently running a connection
		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}

		// Start the thread to manage the connection and perform transmissions
		connectedThread = new ConnectedThread(this, socket);
		connectedThread.start();
		setState(STATE_CONNECTED);
	}

	public synchronized byte[] sendAndReceive(byte[] data) {
		Log.i(tag, "NBTS");
		if (protocolHandler == null)
			return new byte[0];
		BytePacket packet = new BytePacket();
		try {
			packet.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
		BytePacket resPack;
		try {
			protocolHandler.exchange(packet);
			resPack = protocolHandler.readPacket();
			Log.i(tag, "NBTSE");
			if (resPack == null || resPack.loadRange() == null) {
				Log.e(tag, "sent to reader fail:" + HexUtil.toSpacedHex(data, 0, 0, data.length));
			}
		} catch (IOException e) {
			e.printStackTrace();
			return new byte[0];
		}
		// A null packet, a null payload and a zero-length payload all give an empty array, never
		// null.
		if (resPack == null || resPack.loadRange() == null || resPack.loadRange().length == 0) {
			String info;
			if (resPack != null && resPack.loadRange() != null && resPack.loadRange().length > 0) {
				Log.e(tag, HexUtil.toSpacedHex(resPack.loadRange(), 0, 0, resPack.loadRange().length));
				info = new String(resPack.loadRange());
			} else {
				Log.e(tag, "REUTN NULL");
				info = "REUTN NULL";
			}
			DebugLog.log(info);
			DebugLog.log("失败");
			return new byte[0];
		}
		return (resPack.getBytes());
	}

	@Override
	public byte[] send_cmd_to_reader(byte[] command) {
		return sendAndReceive(command);
	}

	synchronized int disconnect() {
		connectFlag = 0;
		if (state == STATE_NONE)
			return 0;
		if (connectThread != null) {
			connectThread.cancel();
			connectThread = null;
		}

		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}
		if (session != null) {
			session.close(false);
			session = null;
		}
		if (protocolHandler != null) {
			protocolHandler.close(false);
			protocolHandler = null;
		}
		setState(STATE_NONE);
		return 0;
	}

	int queryStatus() {
		// The reply is dropped; this always returns 0.
		sendCommand(new Packet().setType((byte) 0x91).setSubType((byte) 0x00));
		return 0;
	}

	public synchronized void stopThreads() {
		if (connectThread != null) {
			connectThread.cancel();
			connectThread = null;
		}

		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}

		// Threads stop but session and protocolHandler stay open until disconnect or the next
		// connect().
		setState(STATE_LISTEN);
	}
}
