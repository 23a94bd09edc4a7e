// Stand-in for the controller of the vendor's SAM decoding service (a process that can't be had
// here): it keeps the service's running state and answers forwarded requests with that state.
package com.renletro.idcardreader.control;

import com.dorroro.packet3.JsonPacket;

public enum ServiceController {
    INSTANCE;

    private volatile boolean running;

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public void restart() {
        stop();
        start();
    }

    public boolean serviceRunning() {
        return running;
    }

    public JsonPacket sendToService(JsonPacket request) {
        JsonPacket reply = running ? new JsonPacket().setCode(0) : new JsonPacket().setCode(-1).setMessage("服务未运行");
        reply.setType((byte) (request.getType() + 1));
        return reply;
    }
}
