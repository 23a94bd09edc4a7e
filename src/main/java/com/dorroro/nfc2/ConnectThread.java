/*
 * Opens the server connection for one read attempt on its own thread and sends the handshake
 * frame. Each failure path (connect returning false, send reporting failure, or an exception)
 * writes samInfoFrame to the Bluetooth link when there is one and posts 90000001. ReaderHandler
 * then retries or gives up.
 */
package com.dorroro.nfc2;

import com.dorroro.codec4.FrameCodec;
import com.dorroro.device7.BluetoothChannel;
import com.dorroro.device7.SocketClient;

final class ConnectThread extends Thread {

	private BluetoothCardReader2 owner;

	ConnectThread(BluetoothCardReader2 reader) {
		super();
		owner = reader;
	}

	@Override
	public final void run() {
		try {
			// Reuses the existing SocketClient unless closeConnection has cleared it.
			if (owner.connection == null) {
				owner.connection = new SocketClient();
			}

			if (!owner.connection.connect(owner.serverHost, owner.serverPort)) {
				SenterLog.error("CARDREADER.DEVICE_LOG", "return nnnn");
				if (owner.link != null) {
					owner.lastStatus = owner.link.write(FrameCodec.samInfoFrame);
				}
				owner.messageHandler.sendEmptyMessage(90000001);
				return;
			}
			// The listener is set before the handshake goes out, so the server's reply reaches the
			// reader's ResponseHandler.
			owner.connection.setListener(owner.listener);
			byte[] handshake = owner.handshaker.a();
			// Handshake frame: bytes 2,0,0,32, the 4-byte handshake length, then the handshake. A
			// 64-byte handshake gives a 72-byte frame.
			owner.connectFrame = new byte[8 + handshake.length];
			owner.connectFrame[0] = 2;
			owner.connectFrame[1] = 0;
			owner.connectFrame[2] = 0;
			owner.connectFrame[3] = 32;

			byte[] handshakeLength = BluetoothChannel.intToBytes(handshake.length);
			System.arraycopy(handshakeLength, 0, owner.connectFrame, 4, handshakeLength.length);
			System.arraycopy(handshake, 0, owner.connectFrame, 8, handshake.length);

			// a true result from send() is handled as a failure
			boolean sendFailed = owner.connection.send(owner.connectFrame);
			if (!sendFailed) {
				SenterLog.error("CARDREADER.DEVICE_LOG", (new StringBuilder("服务器连接成功！"))
						.append(owner.serverHost).append(":")
						.append(owner.serverPort).toString());
				// During a retry the UI is not told about the connection again.
				if (!owner.retrying && owner.uiHandler != null) {
					owner.uiHandler.sendEmptyMessage(10000001);
				}
			} else {
				if (owner.link != null) {
					owner.lastStatus = owner.link.write(FrameCodec.samInfoFrame);
				}
				owner.messageHandler.sendEmptyMessage(90000001);
			}
		} catch (Exception e) {
			SenterLog.error("CARDREADER.DEVICE_LOG", (new StringBuilder("服务器连接失败: "))
					.append(owner.serverHost).append(":")
					.append(owner.serverPort).toString());
			if (owner.link != null) {
				owner.lastStatus = owner.link.write(FrameCodec.samInfoFrame);
			}
			owner.messageHandler.sendEmptyMessage(90000001);
		}
	}
}
