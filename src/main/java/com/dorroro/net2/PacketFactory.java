package com.dorroro.net2;

import com.dorroro.packet3.JsonPacket;
import com.dorroro.packet3.Packet;

/**
 * The packet a received type is read into: the management and service types (0x00 to 0x7f)
 * carry JSON, the reader commands and link codes (0x80 to 0xff) carry bytes.
 */
public class PacketFactory {
	public static Packet forType(byte type) {
		return (type & 0x80) == 0 ? new JsonPacket() : new Packet();
	}

	public static Packet create(byte type) {
		return forType(type).setType(type);
	}
}
