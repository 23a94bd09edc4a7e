package com.dorroro.logging3;

import com.dorroro.net.Connection2;
import com.dorroro.packet3.Packet;

/**
 * A network line prefixed with S for a sent packet; the category stays NetWork.
 */
public class SendLogEntry extends NetworkLogEntry {
	public SendLogEntry(Connection2 conn, Packet packet) {
		super(conn, packet);
	}

	@Override
	public String toLogLine() {
		return "S," + super.toLogLine();
	}
}
