/*
 * Answers one request per dispatch call. It reads a packet and finds the handler registered for
 * its command. It then writes that handler's reply, or EmptyResponse when there is no handler or
 * the handler returns null.
 */
package com.dorroro.message2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.HashMap;
import java.util.Map;

public class RequestDispatcher2 {
    private static Map handlers = new HashMap();

    public static void unregister(int command) {
        synchronized (handlers) {
            handlers.remove(command);
        }
    }

    public static void register(int command, ResponseHandler handler) {
        synchronized (handlers) {
            handlers.put(command, handler);
        }
    }

    public void dispatch(DataInputStream dataInput, DataOutputStream dout)
        throws Exception {
        Packet packet = PacketCodec.read(dataInput);
        ResponseHandler handler;

        // Lookups and updates both lock the map itself, so registration can run beside
        // dispatching.
        synchronized (handlers) {
            handler = (ResponseHandler) handlers.get(packet.getCommand());
        }

        ResponsePacket rp = null;

        if (handler != null) {
            rp = handler.handle(packet);
        }

        PacketCodec.write(dout, (rp == null) ? new EmptyResponse() : rp);
    }
}
