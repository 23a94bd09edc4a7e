// Stand-in for the cloud ID-reader servers, which can't be had: the control server (command 2
// logs in and hands out the decoding-server list, here this server itself; command 6 is the delay
// probe, echoed after 3 ms) and a decoding server (command 0 logs in; then each frame from the reader is
// answered by the next step: -92 authenticate, -91 read, and -14 with the data the reader read,
// passed on undecoded). An empty account is refused with code 1. Run:
//   java -cp <classes> com.branono.standin.ReaderServerStandIn [port]
package com.branono.standin;

import com.branono.json.JsonObject;
import com.branono.json.ParamList;
import com.branono.protocol.Frame;
import com.branono.protocol.JsonFrame;
import com.branono.transport.Transport;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class ReaderServerStandIn implements Closeable {
    private static final byte[] STEPS = {-92, -91, -14};
    private final ServerSocket server;

    public ReaderServerStandIn(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread("reader-server-stand-in") {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket socket = server.accept();
                        Thread session = new Thread() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        };
                        session.setDaemon(true);
                        session.start();
                    } catch (IOException e) {
                        // closed
                    }
                }
            }
        };
        accept.setDaemon(true);
        accept.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    private static JsonFrame reply(byte command, int code, JsonObject body) throws IOException {
        JsonObject json = new JsonObject().put("HEAD", new JsonObject().put("CODE", code)).put("BODY", body);
        JsonFrame frame = new JsonFrame();
        frame.setData(json.toJsonString().getBytes("UTF-8"));
        frame.setCommand(command);
        return frame;
    }

    private void serve(Socket socket) {
        Transport transport = null;
        try {
            transport = Transport.open(socket, null, null);
            int step = 0;
            while (true) {
                Frame request = transport.receive();
                byte command = request.getCommand();
                if (command == -1) {
                    break;
                } else if (request instanceof JsonFrame && (command == 0 || command == 2)) {
                    Object account = ((JsonFrame) request).getBodyValue("ACCESS_ACCOUNT");
                    int code = account == null || "".equals(account) ? 1 : 0;
                    JsonObject body = new JsonObject();
                    if (command == 2) {
                        String host = socket.getLocalAddress().getHostAddress();
                        body.put("SERVICES", new ParamList().add(new JsonObject().put("IP", host)
                                .put("PORT", getPort()).put("MANAGE_PORT", getPort())));
                    }
                    transport.send(reply(command, code, body));
                } else if (command == 6) {
                    // a server across the network answers the probe in a few ms (ReaderManager2 takes 0 ms as no answer)
                    Thread.sleep(3);
                    transport.send(request);
                } else {
                    transport.send(new Frame().setCommand(STEPS[Math.min(step++, STEPS.length - 1)])
                            .setStatus((byte) 0).setData(request.getData()));
                }
            }
        } catch (IOException | InterruptedException e) {
            // the client went away
        } finally {
            if (transport != null) {
                transport.close(false);
            }
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    public static void main(String[] args) throws Exception {
        ReaderServerStandIn standIn = new ReaderServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 6100);
        System.out.println("reader server stand-in on 127.0.0.1:" + standIn.getPort());
        Thread.currentThread().join();
    }
}
