/*
 * Answers a request with a type 7 reply whose code is the result of ProcessorRegistry.validate;
 * only a code of 0 also puts RECEIVE_TIME, the current epoch milliseconds, in the reply.
 */
package com.dorroro.handler;

import com.dorroro.net2.Processor;
import com.dorroro.net2.ProcessorRegistry;
import com.dorroro.packet3.JsonPacket;
import com.dorroro.packet3.Packet;

public class ErrorCodeHandler implements Processor {
	@Override
	public Packet process(Packet request) {
		int code = ProcessorRegistry.validate(request);
		JsonPacket reply = (code != 0) ?
				new JsonPacket().setCode(code)
				: new JsonPacket().setCode(0).putBodyValue("RECEIVE_TIME", System.currentTimeMillis());
		return reply.setType((byte) 7);
	}
}
