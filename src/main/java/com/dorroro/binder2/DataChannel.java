/*
 * Sends strings to the business data service and routes both replies and unsolicited pushes back
 * to callers on the main thread. Each register call encodes the message and sends it with a fresh
 * ChannelReplyCallback. That callback and ChannelMessageCallback run on binder threads and post to
 * the handler. handleMessage then dispatches success or failure to the request's PairCallback and
 * pushes to the SingleStringCallback listener. The connected flag stops bind from registering
 * twice, and reconnect clears it once the binder dies, so the next bind registers again. release
 * cancels the registration and clears all references.
 */
package com.dorroro.binder2;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.dorroro.api2.PairCallback;
import com.dorroro.api2.ResponseRegistry;
import com.dorroro.api2.SingleStringCallback;
import com.dorroro.exception3.ApiException;
import com.dorroro.remote2.BizManager;
import com.dorroro.remote2.BizManagerStub;
import com.dorroro.remote2.WeiposService;

/**
 * 业务数据信道类
 */
final class DataChannel implements Handler.Callback, ResponseRegistry {

    /**
     * Used both to encode requests and to decode replies and pushes.
     */
    static final String CHARSET = "UTF-8";
    static final String SERVICE_NAME = "service_biz";
    /**
     * 0 and 1 are posted by ChannelReplyCallback and 2 by ChannelMessageCallback, as literals, so
     * these values must match theirs.
     */
    private static final int MSG_SUCCESS = 0, MSG_FAILURE = 1, MSG_PUSH = 2, MSG_EXTRA = 3;
    private WuiServiceManager deviceContext;
    private BizManager channel;
    /**
     * Becomes true only after register returns, and is reset only in reconnect before binding
     * again.
     */
    private boolean connected = false;
    // 消息队列，实现异步获取结果
    Handler handler = null;
    private SingleStringCallback listener;

    protected DataChannel() throws ApiException {
        deviceContext = (WuiServiceManager) WuiServiceManager.getInstance();
        if (deviceContext.ensureConnected()) {
            bind();
        }
    }

    /**
     * Reads handler once into a local, so a release that nulls the field cannot cause a null
     * dereference between the check and the use. Messages are dropped when no handler exists.
     */
    void sendMessage(int what, Object obj) {
        Handler h = handler;
        if (h == null) {
            return;
        }
        Message message = h.obtainMessage(what);
        message.obj = obj;
        h.sendMessage(message);
    }

    /**
     * Keeps a proxy whose binder is alive and answers a ping. Otherwise it clears connected before
     * bind, because bind returns early while connected is true and would never register with the
     * new service.
     */
    private void reconnect() {
        if (!deviceContext.ensureConnected()) {
            return;
        }
        // 先判断能否连接服务
        if (channel != null) {
            IBinder binder = channel.asBinder();
            if (!(binder.isBinderAlive() && binder.pingBinder())) {
                channel = null;
            } else {
                return;
            }
        }
        connected = false;
        bind();
        if (channel == null) {
            deviceContext.logServiceMissing(getClass().getName());
        }
    }

    /**
     * Returns at once when the manager is not alive or a registration already exists. connected is
     * set only after register returns, so a RemoteException from register leaves it false and the
     * next call retries.
     */
    void bind() throws ApiException {
        if (!deviceContext.isServiceAlive() || connected) {
            return;
        }
        WeiposService wuiService = deviceContext.getWuiService();
        try {
            IBinder binder = wuiService.getService(SERVICE_NAME);
            if (binder != null) {
                channel = BizManagerStub.asInterface(binder);
                handler = null;
                // Uses the main looper, so replies and pushes reach callbacks on the main thread.
                // Created before register, so a push that comes as soon as it registers finds it.
                handler = new Handler(Looper.getMainLooper(), this);
                // 客户端接收到消息通过ChannelMessageCallback回调
                channel.register(deviceContext.getPackageName(), new ChannelMessageCallback(this));
                connected = true;
            } else {
                deviceContext.showError(String.format(
                        "不支持 %s能力！", "DataChannel"));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            deviceContext.showError(e.getMessage());
        }
    }

    @Override
    public void setHandler(SingleStringCallback cb) {
        listener = cb;
    }

    /**
     * A null message is ignored without calling cb. The bind after reconnect does nothing when
     * reconnect already registered. Any exception, including an encoding failure, is passed to
     * cb.onSecond. When the channel is still null, nothing is sent and cb is never called.
     */
    @Override
    public void register(String msg, PairCallback cb) {
        if (msg == null) {
            return;
        }
        try {
            reconnect();
            bind();
            if (channel != null) {
                String packageName = deviceContext.getPackageName();
                byte[] bytes = msg.getBytes(CHARSET);

                // 返回的结果在ChannelReplyCallback中得到
                channel.send(packageName, bytes, new ChannelReplyCallback(this, cb));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cb != null) {
                cb.onSecond(e.getMessage());
            }
        }
    }

    /**
     * Once handler is null, replies and pushes that arrive later find no handler and are dropped.
     */
    @Override
    public void release() {
        try {
            if (channel != null) {
                channel.cancel(deviceContext.getPackageName());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        channel = null;
        deviceContext = null;
        handler = null;
        listener = null;
    }

    /**
     * Unpacks the callback and text arrays built by ChannelReplyCallback; a null callback is
     * skipped silently. A push is handed to the listener even when its text is null. Returns false
     * in every case.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SUCCESS:
                if (msg.obj != null) {
                    Object[] results = (Object[]) msg.obj;
                    PairCallback cb = (PairCallback) results[0];
                    String success = (String) results[1];
                    if (cb != null) {
                        cb.onFirst(success);
                    }
                } else {
                    Log.e("Weipos", "缺少回调类和结果！");
                }
                msg.obj = null;
                break;
            case MSG_FAILURE:
                if (msg.obj != null) {
                    Object[] results = (Object[]) msg.obj;
                    PairCallback cb = (PairCallback) results[0];
                    String failed = (String) results[1];
                    if (cb != null) {
                        cb.onSecond(failed);
                    }
                } else {
                    Log.e("Weipos", "缺少回调类和结果！");
                }
                break;
            case MSG_PUSH:
                String text = (String) msg.obj;
                if (listener != null) {
                    listener.onString(text);
                }
                break;
        }

        return false;
    }
}
