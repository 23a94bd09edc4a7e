/*
 * Writes one byte array to a SocketClient's output on its own thread and records failure in the
 * client's writeFailed flag, which SocketClient.send reads after joining this thread.
 */
package com.dorroro.device7;

import com.dorroro.nfc2.SenterLog;

import java.io.IOException;

final class SendThread extends Thread{
	private final byte[] data;
	@Override
	public final void run(){
		try {
			SenterLog.error("SENTER.DEVICE_LOG", "发送:"+BluetoothChannel.bytesToHex(data));
			// If data is null or the socket is not connected but an output stream exists, a
			// two-byte 0xff marker is written instead and the send counts as failed.
			if(data != null && null != this.client.output && this.client.isConnected()){
				this.client.output.write(data);
				this.client.output.flush();
			}else if (null != this.client.output) {
				SenterLog.error("SENTER.DEVICE_LOG", "强制发送出错数据!");
				this.client.output.write(new byte[]{(byte) 0xff, (byte) 0xff});
				this.client.output.flush();
				this.client.writeFailed = true;
			}
		} catch (IOException e) {
			SenterLog.error("SENTER.DEVICE_LOG", "写异常e" + e);
			this.client.writeFailed = true;
		}
	}
	private SocketClient client ;
	SendThread(SocketClient client,byte[] data){
		this.client = client;
		this.data = data;
	}
}
