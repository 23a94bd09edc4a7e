package com.renletro.exchange;

import com.branono.transport.Transport;
import com.renletro.message.ApduMessage;
import com.renletro.message.MapMessage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

/**
 * A session with a decoding server over com.branono.transport.Transport: frames whose data is a
 * JSON object come back as MapMessage; the operator, when given, is the log-in step that run
 * performs; attributes hold what the server hands out (ACCESS_ID).
 */
public class ServerExchanger extends Transport {
    private final ServerExchangeOperator operator;
    private final Map<String, Object> attributes = new HashMap<String, Object>();

    private ServerExchanger(Socket socket, ServerExchangeOperator operator) throws IOException {
        super(new DataInputStream(socket.getInputStream()), new DataOutputStream(socket.getOutputStream()));
        this.socket = socket;
        this.operator = operator;
    }

    private final Socket socket;

    public static ServerExchanger open(Socket socket, ServerExchangeOperator operator) throws IOException {
        return new ServerExchanger(socket, operator);
    }

    /** Runs the log-in step; 0 when there is none, else the step's result. */
    public int run(MapMessage request) {
        return operator == null ? 0 : operator.operate(this, request);
    }

    @Override
    public ApduMessage receive() throws IOException {
        ApduMessage message = (ApduMessage) receive(new ApduMessage());
        byte[] data = message.getData();
        if (data.length > 0 && data[0] == '{') {
            MapMessage map = new MapMessage();
            map.setData(data);
            map.setCommand(message.getCommand()).setStatus(message.getStatus());
            return map;
        }
        return message;
    }

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    @Override
    public void close(boolean force) {
        super.close(force);
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
