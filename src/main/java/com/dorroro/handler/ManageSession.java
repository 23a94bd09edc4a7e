/*
 * Feeds PacketDecryptor management settings: payload from MANAGE/SERVER, key prefix from
 * MANAGE/SECRET (both empty by default), and exchange key from the packet's time field.
 */
package com.dorroro.handler;

import com.dorroro.net.Connection2;
import com.dorroro.net.ServiceConfig;
import com.dorroro.packet3.JsonPacket;
import com.dorroro.packet3.Packet;
import com.dorroro.util5.StringUtils2;

public class ManageSession extends PacketDecryptor {

	@Override
	String getPayload(Connection2 conn) {
		return ServiceConfig.getString("MANAGE", "SERVER", "");
	}
	
	@Override
	String exchange(Packet packet) {
		JsonPacket inputPacket = ((JsonPacket)packet);
		
		String exchangeKey = inputPacket.getTime();
		
		// An empty time is replaced by the current epoch milliseconds and stored back on the
		// packet.
		if(StringUtils2.isEmpty(exchangeKey)) {
			exchangeKey = Long.toString(System.currentTimeMillis());
			
			inputPacket.setTime(exchangeKey);
		}
		
		return exchangeKey;
	}

	@Override
	String getKeyPrefix(Connection2 conn) {
		return ServiceConfig.getString("MANAGE", "SECRET", "");
	}

}
