// Stand-in for the reader server's service control processor (the vendor's): it has
// ServiceController start the decoding service and answers with the service state.
package com.renletro.idcardreader.control;

import com.dorroro.net2.Processor;
import com.dorroro.packet3.JsonPacket;
import com.dorroro.packet3.Packet;

public class StartServivceProcessor implements Processor {
    @Override
    public Packet process(Packet packet) {
        ServiceController.INSTANCE.start();
        return new JsonPacket().setCode(0).setMessage("服务已启动").setType((byte) 0x0d);
    }
}
