/*
 * A PacketDecryptor whose key material ends with the packet's time field. A packet without a time
 * is first stamped with the current epoch milliseconds, so the key and the packet carry the same
 * value.
 */
package com.dorroro.handler;

import com.dorroro.net.Connection2;
import com.dorroro.packet3.JsonPacket;
import com.dorroro.packet3.Packet;
import com.dorroro.util5.StringUtils2;

public class TimestampKeyDecryptor extends PacketDecryptor {

	@Override
	String getPayload(Connection2 connection) {
		return null;
	}

	@Override
	String exchange(Packet packet) {
		JsonPacket jp = (JsonPacket) packet;
		String timestamp = jp.getTime();
		if (StringUtils2.isEmpty(timestamp)) {
			timestamp = Long.toString(System.currentTimeMillis());
			jp.setTime(timestamp);
		}
		return timestamp;
	}

	@Override
	String getKeyPrefix(Connection2 connection) {
		return null;
	}
}
