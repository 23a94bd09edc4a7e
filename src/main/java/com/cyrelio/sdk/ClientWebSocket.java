/*
 * Bridges java_websocket client events onto an Android Handler. Open, close, error and
 * text-message callbacks each become a Message with its own what code, posted to the handler given
 * at construction, so they are handled on that handler's looper thread instead of the socket's
 * thread. setTrustManagers replaces the socket factory with one from a TLS context built on
 * caller-supplied trust managers.
 */
package com.cyrelio.sdk;

import android.os.Handler;
import android.os.Message;

import java.net.URI;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * 客户端websocket
 */
public class ClientWebSocket extends WebSocketClient {

    /**
     * handler msg what
     */
    public static final int ONOPEN = 32;
    /**
     * The codes run consecutively from 32 (33, 34, 35), so a receiver's switch can tell them
     * apart.
     */
    public static final int ONCLOSE = ONOPEN + 1;
    public static final int ONERROR = ONOPEN + 2;
    public static final int ONMESSAGE = ONOPEN + 3;

    private Handler handler;

    /**
     * 构造方法
     *
     * @param serverUri {@link URI}
     * @param handler   {@link Handler}
     */
    public ClientWebSocket(URI serverUri, Handler handler) {
        super(serverUri);
        this.handler = handler;
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Message msg = handler.obtainMessage(ONOPEN);
        msg.sendToTarget();
    }

    @Override
    public void onMessage(String message) {
        // The received text travels as msg.obj; the receiver reads it back with toString().
        Message msg = handler.obtainMessage(ONMESSAGE, message);
        msg.sendToTarget();
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        // The close code, reason and remote flag are dropped; only the event itself reaches the
        // handler.
        Message msg = handler.obtainMessage(ONCLOSE);
        msg.sendToTarget();
    }

    @Override
    public void onError(Exception ex) {
        // The exception itself is carried as msg.obj.
        Message msg = handler.obtainMessage(ONERROR, ex);
        msg.sendToTarget();
    }

    /**
     * @param trustManagers 自定义证书
     */
    public void setTrustManagers(TrustManager[] trustManagers) {
        try {
            SSLContext context = null;
            context = SSLContext.getInstance("TLS");
            context.init(null, trustManagers, new SecureRandom());
            setSocketFactory(context.getSocketFactory());
        } catch (Exception e) {
            // Any failure building the TLS context is only printed, and the socket factory stays
            // unchanged.
            e.printStackTrace();
        }
    }

}
