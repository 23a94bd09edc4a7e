/*
 * Binder-side receiver for pushes from the business data service. It decodes each byte payload
 * with DataChannel.CHARSET and posts the text to the owning DataChannel's handler with code 2.
 * DataChannel then hands that text to its string listener on the main thread.
 */
package com.dorroro.binder2;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.dorroro.remote2.PushCallbackStub;

import java.io.UnsupportedEncodingException;

class ChannelMessageCallback extends PushCallbackStub {

    final DataChannel channel;

    ChannelMessageCallback(DataChannel channel) {
        super();
        this.channel = channel;
    }

    @Override
    public void deliverPush(byte[] result) throws RemoteException {
        // 主动推送服务返回数据局通过此回调
        try {
            String text = new String(result, DataChannel.CHARSET);

            Handler handler = channel.handler;
            if (handler != null) {
                // 推送消息
                Message message = handler.obtainMessage(2);
                message.obj = text;
                handler.sendMessage(message);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
