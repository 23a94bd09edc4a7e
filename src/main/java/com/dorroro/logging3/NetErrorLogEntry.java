package com.dorroro.logging3;

import com.dorroro.net.Connection2;
import com.dorroro.packet3.Packet;

/**
 * Same line as NetworkLogEntry, filed under NetError so errors get their own daily file.
 */
public class NetErrorLogEntry extends NetworkLogEntry {
	public NetErrorLogEntry(Connection2 conn, Packet packet) {
		super(conn, packet);
	}

	@Override
	public String getCategory() {
		return "NetError";
	}
}
