/*
 * Runs on the given looper and turns ClientWebSocket's message codes into KaerReadClient state
 * changes and callbacks. Open sets the session code, logs in with the stored account and password,
 * sets STATE to 2 and reports 1. Close sets STATE to 0, reports 2 and stops the handler thread.
 * Error returns an IDCardItem with code 3. A text message is decrypted when required, then passed
 * to onServerMessage.
 */
package com.cyrelio.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyrelio.sdk.utils.AESSecurity;
import com.cyrelio.sdk.utils.LogUtils;

import java.io.IOException;

/**
 * 客户端Handler
 */
class ReadClientHandler extends Handler {

    final KaerReadClient client;

    public ReadClientHandler(KaerReadClient client , Looper looper){
        super(looper);
        this.client = client;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case ClientWebSocket.ONOPEN:
                LogUtils.i("websocket open");
                client.sessionResultCode = 2;
                KaerReadClient.loginServer(client, client.account, client.password);
                client.STATE = 2;
                if (client.clientCallback != null) {
                    client.clientCallback.onConnectChange(1);
                }
                break;
            case ClientWebSocket.ONCLOSE:
                client.STATE = 0;
                LogUtils.i("websocket close");
                if (client.clientCallback != null) {
                    client.clientCallback.onConnectChange(2);
                }
                if (client.handlerThread != null) {
                    // quitSafely lets messages already due run before the looper stops; nulling
                    // the field keeps a later close from quitting it again.
                    client.handlerThread.quitSafely();
                    client.handlerThread = null;
                }
                break;
            case ClientWebSocket.ONERROR:
                client.STATE = 0;
                // A socket error reaches the caller as an IDCardItem with code 3, the same code
                // used for a failed decryption below.
                IDCardItem idCardInfo = new IDCardItem(3);
                client.returnData(idCardInfo);
                break;
            case ClientWebSocket.ONMESSAGE:
                try {
                    String data = msg.obj.toString();
                    // Only traffic on port 6891 is AES-decrypted with client.aesKey; other ports
                    // pass the text through unchanged.
                    if(client.serverPort == 6891){
                        data=AESSecurity.decrypt(data, client.aesKey);     //解密
                    }
                    LogUtils.i("收到数据");
                    KaerReadClient.onServerMessage(client, data);
                } catch (IOException e) {
                    e.printStackTrace();
                    client.returnData(new IDCardItem(3));
                }
                break;
        }
    }
}
