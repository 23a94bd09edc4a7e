/*
 * Packet log entry for incoming packets, whose line is the base packet line with REC, in front.
 */
package com.dorroro.filelog;

import com.dorroro.net.Connection2;
import com.dorroro.packet3.Packet;

public class ReceivedPacketLogEntry extends PacketLogEntry {

	public ReceivedPacketLogEntry(Connection2 connection, Packet packet) {
		super(connection, packet);
	}

	@Override
	public String toLogLine() {
		return "REC," + super.toLogLine();
	}

}
