/*
 * Opens a new SocketClient to the owner's host and port on its own thread, installs the owner's
 * listener, and sends the first frame from apduBuilder inside an 8-byte header. Every failure
 * posts 90000001 to NfcDevice's static handler, and NfcDeviceHandler turns that into a retry.
 */
package com.dorroro.nfc2;

import com.dorroro.device7.BluetoothChannel;
import com.dorroro.device7.SocketClient;

// 服务端SOCKET连接线程
final class NfcConnectThread extends Thread {
	private NfcDevice owner;

	NfcConnectThread(NfcDevice h) {
		super();
		this.owner = h;
	}

	@Override
	public final void run() {
		try {
			this.owner.socketClient = new SocketClient();
			if (!this.owner.socketClient.connect(this.owner.host, this
					.owner.port)) {
				NfcDevice.messageHandler.sendEmptyMessage(90000001);
				return;
			}

			this.owner.socketClient.setListener(this.owner.listener);

			this.owner.frame = this.owner.apduBuilder.a();
			// Example: a 20-byte frame becomes 28 bytes. It holds the fixed bytes 2, 0, 0, 32,
			// then intToBytes(20) at offsets 4 to 7, then the frame itself.
			final byte[] frame = new byte[this.owner.frame.length + 8];
			frame[0] = 2;
			frame[1] = 0;
			frame[2] = 0;
			frame[3] = 32;
			// 报文长度放入[4]-[7]共4字节
			final byte[] intToBytes = BluetoothChannel
					.intToBytes(this.owner.frame.length);
			System.arraycopy(intToBytes, 0, frame, 4, intToBytes.length);
			System.arraycopy(this.owner.frame, 0, frame, 8, this.owner.frame.length);
			this.owner.frame = frame;

			if (this.owner.socketClient.send(this.owner.frame)) {
				NfcDevice.messageHandler.sendEmptyMessage(90000001);
				return;
			}
			SenterLog.error("SENTER.DEVICE_LOG", "服务器连接成功！" + this.owner.host
					+ ":" + this.owner.port);
			// NfcDeviceHandler sets retrying before each retry, so only the first attempt posts
			// 10000001.
			if (!this.owner.retrying) {
				// 服务器连接完成
				NfcDevice.messageHandler.sendEmptyMessage(10000001);
			}
		}catch (Exception ex) {
			SenterLog.error("SENTER.DEVICE_LOG", "服务器连接失败: " + this.owner.host
					+ ":" + this.owner.port);
			NfcDevice.messageHandler.sendEmptyMessage(90000001);
		}

	}
}
