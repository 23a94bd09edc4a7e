/*
 * Packet log entry for outgoing packets, whose line is the base packet line with SEN, in front.
 */
package com.dorroro.filelog;

import com.dorroro.net.Connection2;
import com.dorroro.packet3.Packet;

public class SentPacketLogEntry extends PacketLogEntry {

	public SentPacketLogEntry(Connection2 connection, Packet packet) {
		super(connection, packet);
	}

	@Override
	public String toLogLine() {
		return "SEN," + super.toLogLine();
	}
}
