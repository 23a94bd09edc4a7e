/*
 * Connects to a reader server over TCP as a ConnectionAttempt. useServer stores the target, and
 * connect opens a socket with 10 second connect and read timeouts. exchange writes one packet and
 * reads one length-framed reply, and close sends a type 0xFF packet before closing the socket.
 * State changes go to the listener: 5 while opening, 6 when open, 8 during an exchange, 4 on error
 * or close.
 */
package com.dorroro.btreader;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.renletro.reader.ManagerInfo;
import com.renletro.reader.ReaderServerInfo;
import com.dorroro.bluetooth2.ConnectionAttempt;
import com.dorroro.bluetooth2.DebugLog;
import com.dorroro.bluetooth2.StateListener;
import com.dorroro.packet3.Packet;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

public class ServerReader extends ConnectionAttempt {

    private String logTag = "ReaderServer";
    private Socket socket;
    private InputStream inputStream;
    private OutputStream outputStream;
    private ReaderServerInfo serverInfo;
    private StateListener listener;//连接状态监听

    /**
     * Starts at 4, STATE_ERROR, the same value close and connection failures set.
     */
    private int state = 4;

    public ServerReader(StateListener listener) {
        super(listener);
        this.listener = listener;
    }


    @Override
    public int connect(ManagerInfo manager) {
        // Returns -2 when no manager is given or no server has been chosen. The manager is not
        // used beyond this check.
        if(manager == null || serverInfo == null){
            return -2;
        }
        Log.d(logTag,"正在连接后台...");
        DebugLog.log("正在连接后台...");
        try {
            setState(ReaderDriver.STATE_SOCKET_OPENING);

            socket = new Socket();
            socket.setTrafficClass(0x12);
            socket.setTcpNoDelay(true);
            // With SO_TIMEOUT at 10 seconds, a read in exchange that waits longer throws, and
            // exchange turns that into a null reply.
            socket.setSoTimeout((int)(10*1000));
            // bind(null) lets the system pick the local address and port before connecting.
            socket.bind(null);
            socket.connect(new InetSocketAddress(serverInfo.host(),serverInfo.port()), (int)(10*1000));
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
            setState(ReaderDriver.STATE_SOCKET_OPEN);

            return 0;
        } catch (IOException e) {
            // On failure the half-open socket is closed and dropped, the state goes to
            // STATE_ERROR, and -1 is returned, which ReaderThread treats as a network error.
            Log.e(logTag, "",e);
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
                socket = null;
            }
            setState(ReaderDriver.STATE_ERROR);
        }

        return -1;
    }

    @Override
    public ReaderServerInfo getServerInfo() {
        return serverInfo;
    }

    @Override
    public Packet exchange(Packet packet) {

        try {

            long l = System.currentTimeMillis();
            setState(8);

            byte[] packetBytes = packet.toBytes();
            outputStream.write(packetBytes, 0, packetBytes.length);
            outputStream.flush();

            DataInputStream in = new DataInputStream(inputStream);
            byte[] head = new byte[4];
            in.readFully(head);
            // Header bytes 2 and 3 are the body length, low byte first, and one more byte follows
            // the body. Example: 0x10 and 0x01 give 272, so 277 bytes are read in all.
            byte[] respData = Arrays.copyOf(head, 4 + ((head[2] & 0xff) | (head[3] & 0xff) << 8) + 1);
            in.readFully(respData, 4, respData.length - 4);
            DebugLog.log("====网络数据传输  " + (System.currentTimeMillis() - l) + "毫秒");

            Packet respPacket = new Packet();
            respPacket.parse(respData);
            return respPacket;
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }finally {
            setState(ReaderDriver.STATE_SOCKET_OPEN);
        }

        return null;
    }

    @Override
    public ConnectionAttempt useServer(ReaderServerInfo info) {
        // Returns this same object, so the result can be chained straight into connect.
        return withServerInfo(info);
    }

    @Override
    protected void setState(int state) {
        this.state = state;
        if(this.listener != null){
            this.listener.stateChanged(state);
        }
    }

    public ServerReader withServerInfo(ReaderServerInfo info){
        this.serverInfo = info;
        return this;
    }

    @Override
    public void close(){
        if(this.socket != null){
            Packet resPacket = new Packet();
            // A type 0xFF packet is exchanged before closing, which waits for a reply up to the
            // read timeout; the reply is ignored.
            resPacket.setType((byte)0xFF);
            exchange(resPacket);

            try {
                this.socket.close();
                this.socket = null;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        // STATE_ERROR is reported even when no socket was ever opened.
        setState(ReaderDriver.STATE_ERROR);
    }

}
