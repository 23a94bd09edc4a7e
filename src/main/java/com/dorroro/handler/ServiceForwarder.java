/*
 * Handles type 0x3a requests by passing the JSON packet to ServiceController and returning its
 * reply; any exception becomes a code -1 reply of type 0x3b.
 */
package com.dorroro.handler;

import com.renletro.idcardreader.control.ServiceController;
import com.dorroro.net2.Processor;
import com.dorroro.packet3.JsonPacket;
import com.dorroro.packet3.Packet;

public class ServiceForwarder implements Processor {
	@Override
	public Packet process(Packet packet) {
		return forwardToService((JsonPacket) packet);
	}

	public JsonPacket forwardToService(JsonPacket packet) {
		try {
			return ServiceController.INSTANCE.sendToService(packet);
		} catch (Exception e) {
			return (JsonPacket) new JsonPacket().setCode(-1).setMessage("SAM控制失败").setType((byte) 0x3b);
		}
	}
}
