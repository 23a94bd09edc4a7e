package com.branono.transport;

import com.branono.protocol.Frame;
import com.branono.protocol.JsonFrame;
import com.branono.reader.DeviceAccessTask;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Sends and receives frames (header 2, little-endian length 2, command, status, data, checksum)
 * over a socket or a pair of streams.
 */
public class Transport {
    private Socket socket;
    private DataInputStream input;
    private DataOutputStream output;
    private Object attachment;
    private DeviceAccessTask task;
    private volatile boolean active = true;

    protected Transport(DataInputStream input, DataOutputStream output) {
        this.input = input;
        this.output = output;
    }

    public static Transport create(DataInputStream input, DataOutputStream output) {
        return new Transport(input, output);
    }

    /**
     * A session on a connected socket; task, when given, is the log-in step that run performs.
     */
    public static Transport open(Socket socket, Object attachment, DeviceAccessTask task) throws IOException {
        Transport transport = new Transport(new DataInputStream(socket.getInputStream()),
                new DataOutputStream(socket.getOutputStream()));
        transport.socket = socket;
        transport.attachment = attachment;
        transport.task = task;
        return transport;
    }

    /** Runs the log-in step; 0 when there is none, else the step's result. */
    public int run(Frame request) {
        return task == null ? 0 : task.operate(this, request);
    }

    public void send(Frame frame) throws IOException {
        if (!active || output == null) {
            throw new IOException("无法获取输出流");
        }
        output.write(frame.toBytes());
        output.flush();
    }

    /** Reads one frame's bytes, header to checksum. */
    private byte[] readFrameBytes() throws IOException {
        if (!active || input == null) {
            throw new IOException("无法获取输入流");
        }
        byte[] head = new byte[4];
        input.readFully(head);
        int length = (head[2] & 0xFF) | ((head[3] & 0xFF) << 8);
        if (length < 2) {
            throw new IOException("帧长度无效: " + length);
        }
        byte[] rest = new byte[length + 1];
        input.readFully(rest);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(head.length + rest.length);
        bytes.write(head);
        bytes.write(rest);
        return bytes.toByteArray();
    }

    /**
     * Reads a frame; one whose data is a JSON object comes back as a JsonFrame.
     */
    public Frame receive() throws IOException {
        Frame frame = receive(new Frame());
        byte[] data = frame.getData();
        if (data.length > 0 && data[0] == '{') {
            try {
                JsonFrame json = new JsonFrame();
                json.setData(data);
                json.setCommand(frame.getCommand()).setStatus(frame.getStatus()).setChannel(this);
                return json;
            } catch (RuntimeException e) {
                // not a JSON object after all: the plain frame is returned
            }
        }
        return frame;
    }

    /** Reads a frame into dst and returns it. */
    public Frame receive(Frame dst) throws IOException {
        dst.parse(readFrameBytes());
        dst.setChannel(this);
        return dst;
    }

    public DataInputStream getInput() {
        return input;
    }

    public DataOutputStream getOutput() {
        return output;
    }

    /** An inactive transport refuses to send and receive. */
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Closes the socket, or the streams when there is none; with force a close frame (command -1)
     * is sent first, and a failure to send it is ignored.
     */
    public void close(boolean force) {
        try {
            if (force) {
                send(new Frame().setCommand((byte) -1));
            }
        } catch (IOException e) {
            // best effort
        }
        try {
            if (socket != null) {
                socket.close();
            } else {
                if (input != null) input.close();
                if (output != null) output.close();
            }
        } catch (IOException e) {
            // ignore
        }
        active = false;
        socket = null;
    }
}
