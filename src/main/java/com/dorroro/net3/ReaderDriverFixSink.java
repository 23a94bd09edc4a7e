/*
 * Handles packets from the back-end server during a read session: answers that start or stop the
 * reader, a final card result, or anything else, which goes on to the reader set by setNext.
 */
package com.dorroro.net3;

import android.util.Log;

import com.dorroro.bluetooth2.DebugLog;
import com.dorroro.packet3.JsonPacket;
import com.dorroro.packet3.Packet;

class ReaderDriverFixSink implements PacketListener{
	private FrameSink next;
	final ReaderDriver reader;

	ReaderDriverFixSink(ReaderDriver reader) {
		this.reader = reader;
	}

	/**
	 * Only type 0 packets are cast to JsonPacket, since && binds tighter than || and is tested
	 * after the type; type 0x01 starts the reader with no result code.
	 */
	@Override
    public void onPacket(Packet packet) {
		// type 0 is the server's answer to the log-in (ReaderServerClient.sendRequest): code 0 lets
		// the reader start, another code ends the read
		if (packet.getType() == 0x01 || packet.getType() == 0 && ((JsonPacket) packet).getResultCode() == 0) {
			next.send(new Packet()
			.setType(ReaderDriver.CMD_AUTHORISE)
			.setBody((byte)0));
		} else if (packet.getType() == 0) {
			reader.setResult(ReaderDriver.ERR_AUTH_FAILED);
		} else if (packet.getType() == -1) {
			// Integer.MAX_VALUE is a failure outside the ERR_ codes, so readCard retries it.
			reader.setResult(Integer.MAX_VALUE);
		} else if (packet.getType() == ReaderDriver.CMD_RESULT_BUSY) {
			DebugLog.log("身份证识别成功");
			if (reader.stateListener != null) {
				reader.stateListener.stateChanged(16);
			}
			// Sub-type 0 carries the card data that parseIdImage reads.
			if (packet.getSubType() == 0) {
				reader.parseIdImage(packet);
				Log.d("BTReaderDriver", "阅读成功");
				reader.setResult(ReaderDriver.RESULT_OK);
			} else {
				reader.setResult(Integer.MAX_VALUE);
			}
		} else if (next != null) {
			next.send(packet);
		}
	}

	void setNext(FrameSink next) {
		this.next = next;
	}
}
