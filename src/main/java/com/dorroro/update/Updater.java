package com.dorroro.update;

import com.dorroro.net2.Processor;
import com.dorroro.packet3.JsonPacket;
import com.dorroro.packet3.Packet;

/**
 * The service update request (0x3f): this service has no update source, so it answers that no
 * update is available.
 */
public class Updater implements Processor {
	@Override
	public Packet process(Packet packet) {
		return new JsonPacket().setCode(-1).setMessage("没有可用的更新").setType((byte) 0x40);
	}
}
