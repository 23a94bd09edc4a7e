/*
 * Checks packets from the Bluetooth reader: a missing or bad packet ends the session with
 * ERR_CONNECTION, a no-card answer ends it with ERR_CARD_NOT_FOUND, and all others go on to the
 * server.
 */
package com.dorroro.net3;

import com.dorroro.packet3.Packet;

class ReaderDriverSink implements PacketListener {
	private FrameSink next;
	final ReaderDriver reader;

	ReaderDriverSink(ReaderDriver reader) {
		this.reader = reader;
	}

	@Override
    public void onPacket(Packet packet) {
		if (packet == null || packet.getSubType() != 0) {
			reader.setResult(ReaderDriver.ERR_CONNECTION);
		} else if (packet.getType() == ReaderDriver.CMD_NO_CARD) {
			reader.setResult(ReaderDriver.ERR_CARD_NOT_FOUND);
		} else if (next != null) {
			next.send(packet);
		}
	}

	void setNext(FrameSink next) {
		this.next = next;
	}
}
