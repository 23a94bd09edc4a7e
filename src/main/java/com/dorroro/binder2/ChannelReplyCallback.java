/*
 * Carries the reply to one DataChannel send back to the PairCallback given for it. A byte result
 * is decoded and posted as message 0. Text from the service and any failure are posted as message
 * 1. Each message holds an array of callback and string, which DataChannel's handleMessage unpacks
 * on the main thread.
 */
package com.dorroro.binder2;

import android.os.RemoteException;

import com.dorroro.api2.PairCallback;
import com.dorroro.remote2.BizCallbackStub;

class ChannelReplyCallback extends BizCallbackStub {

    final DataChannel channel;
    com.dorroro.api2.PairCallback callback;

    ChannelReplyCallback(DataChannel channel, PairCallback cb) {
        super();
        this.channel = channel;
        this.callback = cb;
    }

    private void postFailure(String obj) {
        // 失败消息
        channel.sendMessage(1, new Object[]{callback, obj});
    }

    @Override
    public void deliverText(String reason) throws RemoteException {
        postFailure(reason);
    }

    /**
     * A null result becomes a fixed failure text, and a decoding error posts its own message as
     * the failure.
     */
    @Override
    public void deliverData(byte[] result) throws RemoteException {
        String text = null;
        if (result != null) {
            try {
                text = new String(result, DataChannel.CHARSET);
                // 成功消息
                channel.sendMessage(0, new Object[]{callback, text});
                // Returning here keeps a successful reply from also being reported as a failure
                // below.
                return;
            } catch (Exception e) {
                e.printStackTrace();
                text = e.getMessage();
            }
        } else {
            text = "没有返回数据！";
        }

        postFailure(text);
    }

}
