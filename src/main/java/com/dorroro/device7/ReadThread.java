package com.dorroro.device7;

import com.dorroro.nfc2.SenterLog;

import java.util.Arrays;

final class ReadThread extends Thread{
	@Override
	public final void run(){
		byte[] tempData = null;
		int requireLenth = -1;
		int pending = 0;
		boolean begin = true;
		try {
			while (true) {
				int readlen = pending > 0 ? pending : this.client.input.read(this.client.buffer);
				pending = 0;
				if (-1 == readlen) {
					break;
				}
				byte[] dlenBytes = new byte[4];
				if (begin) {
					if (this.client.buffer[0] == 0x01 && this.client.buffer[1] == 0x20) {
						dlenBytes[0] = this.client.buffer[2];
						dlenBytes[1] = this.client.buffer[3];
						dlenBytes[2] = this.client.buffer[4];
						dlenBytes[3] = this.client.buffer[5];
						requireLenth = 6 + BluetoothChannel.bytesToInt(dlenBytes);
					} else {
						dlenBytes[0] = this.client.buffer[4];
						dlenBytes[1] = this.client.buffer[5];
						dlenBytes[2] = this.client.buffer[6];
						dlenBytes[3] = this.client.buffer[7];
						requireLenth = 8 + BluetoothChannel.bytesToInt(dlenBytes);
					}
				}
				if (requireLenth == readlen) {
					tempData = BluetoothChannel.concat(tempData, Arrays.copyOfRange(this.client.buffer, 0, requireLenth));
					if (this.client.listener != null) {
						this.client.listener.accept(tempData);
					}
					tempData = null;
					begin = true;
				} else if (requireLenth > readlen) {

					tempData = BluetoothChannel.concat(tempData, Arrays.copyOfRange(this.client.buffer, 0, readlen));
					requireLenth = requireLenth - readlen;
					begin = false;
				} else if (requireLenth < readlen) {
					tempData = BluetoothChannel.concat(tempData, Arrays.copyOfRange(this.client.buffer, 0, requireLenth));
					if (this.client.listener != null) {
						this.client.listener.accept(tempData);
					}
					tempData = null;
					begin = true;
					pending = readlen - requireLenth;
					System.arraycopy(this.client.buffer, requireLenth, this.client.buffer, 0, pending);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			String exp = e.toString();
			if (exp.indexOf("Connection reset by peer") >= 0 || exp.indexOf("Connection timed out") >= 0) {
                byte[] iocard = {(byte)0xff,(byte)0xff,(byte)0xff};
                if(this.client.listener!=null){
                	this.client.listener.accept(iocard);
                }
			}
			SenterLog.error("SENTER.DEVICE_LOG", "IOException读异常e" + e.toString());
		}
	}
	private SocketClient client;
	ReadThread(SocketClient client){
		this.client = client;
	}
	
}
