/*
 * Reads length-prefixed frames from the SocketClient's input stream into the client's shared
 * buffer and passes each complete frame to the client's listener. The header of a frame's first
 * chunk fixes its total length, partial reads build up in tempData, and bytes left over after a
 * frame are moved to the buffer's start and handled before the next read. End of stream ends the
 * loop, and a connection reset or timeout sends a three-byte 0xff marker to the listener.
 */
package com.dorroro.device7;

import com.dorroro.nfc2.SenterLog;

import java.util.Arrays;

final class ReadThread extends Thread{
	@Override
	public final void run(){
		byte[] tempData = null;
		int requiredLength = -1;
		int pending = 0;
		boolean begin = true;
		try {
			while (true) {
				// Leftover bytes from the previous pass are handled before reading again; pending
				// is cleared so the following pass reads from the stream.
				int readlen = pending > 0 ? pending : this.client.input.read(this.client.buffer);
				pending = 0;
				if (-1 == readlen) {
					break;
				}
				byte[] dlenBytes = new byte[4];
				// The header is parsed only at a frame's start: frames starting 0x01 0x20 carry a
				// four-byte length at offset 2 after a six-byte header, others at offset 4 after
				// an eight-byte header, so a length of 10 in the first form gives requiredLength
				// 16.
				if (begin) {
					if (this.client.buffer[0] == 0x01 && this.client.buffer[1] == 0x20) {
						dlenBytes[0] = this.client.buffer[2];
						dlenBytes[1] = this.client.buffer[3];
						dlenBytes[2] = this.client.buffer[4];
						dlenBytes[3] = this.client.buffer[5];
						requiredLength = 6 + BluetoothChannel.bytesToInt(dlenBytes);
					} else {
						dlenBytes[0] = this.client.buffer[4];
						dlenBytes[1] = this.client.buffer[5];
						dlenBytes[2] = this.client.buffer[6];
						dlenBytes[3] = this.client.buffer[7];
						requiredLength = 8 + BluetoothChannel.bytesToInt(dlenBytes);
					}
				}
				if (requiredLength == readlen) {
					tempData = BluetoothChannel.concat(tempData, Arrays.copyOfRange(this.client.buffer, 0, requiredLength));
					if (this.client.listener != null) {
						this.client.listener.accept(tempData);
					}
					tempData = null;
					begin = true;
				} else if (requiredLength > readlen) {

					// For a partial frame, keep what arrived and lower requiredLength to the bytes
					// still owed, e.g. 16 needed and 10 read leaves 6.
					tempData = BluetoothChannel.concat(tempData, Arrays.copyOfRange(this.client.buffer, 0, readlen));
					requiredLength = requiredLength - readlen;
					begin = false;
				} else if (requiredLength < readlen) {
					// The read ran past the frame: deliver the frame, then shift the extra bytes
					// to offset 0 so the next pass parses them as a new header, e.g. 16 needed and
					// 20 read leaves pending 4.
					tempData = BluetoothChannel.concat(tempData, Arrays.copyOfRange(this.client.buffer, 0, requiredLength));
					if (this.client.listener != null) {
						this.client.listener.accept(tempData);
					}
					tempData = null;
					begin = true;
					pending = readlen - requiredLength;
					System.arraycopy(this.client.buffer, requiredLength, this.client.buffer, 0, pending);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			String exp = e.toString();
			// For these two errors only, the listener gets the 0xff 0xff 0xff marker.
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
