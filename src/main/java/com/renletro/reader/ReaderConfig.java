package com.renletro.reader;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.renletro.exchange.ServerExchanger;
import com.renletro.message.ApduMessage;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The session with one decoding server, the role of com.branono.reader.ReaderConnection: connect
 * logs in (AuthRequestHandler), exchange relays one frame; the state goes 5 while connecting, 6
 * when logged in or after an exchange, 4 on failure.
 */
public class ReaderConfig {
    private final StateListener stateListener;
    private ReaderServerInfo server;
    private ServerExchanger session;

    public ReaderConfig(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * -2 without a server, -9 when it can't be reached, else the log-in's result (0 when it
     * passed).
     */
    public int connect(ManagerInfo managerInfo) {
        if (managerInfo == null || server == null) {
            return -2;
        }
        Log.d("ReaderServer", "connecting " + server.host() + ":" + server.port());
        try {
            updateState(5);
            Socket socket = new Socket();
            socket.setTcpNoDelay(true);
            socket.setSoTimeout(3000);
            socket.connect(new InetSocketAddress(server.host(), server.port()), 5000);
            session = ServerExchanger.open(socket, new AuthRequestHandler(managerInfo, server));
            int result = session.run(null);
            if (result == 0) {
                updateState(6);
            }
            return result;
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
            updateState(4);
            return -9;
        }
    }

    /** Sends the frame and returns the server's answer; null when the exchange failed. */
    public ApduMessage exchange(ApduMessage message) {
        try {
            session.send(message);
            return session.receive();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        } finally {
            updateState(6);
        }
    }

    public ReaderServerInfo getServer() {
        return server;
    }

    public ReaderServerInfo getServerInfo() {
        return server;
    }

    public ReaderConfig setServer(ReaderServerInfo server) {
        this.server = server;
        return this;
    }

    /** Ends the session, so that the next connect opens a new one. */
    public void reset() {
        if (session != null) {
            session.close(false);
            session = null;
        }
    }

    /** Ends the session, telling the server (command -1). */
    public void release() {
        if (session != null) {
            session.close(true);
            session = null;
        }
    }

    private void updateState(int state) {
        if (stateListener != null) {
            stateListener.stateChanged(state);
        }
    }
}
