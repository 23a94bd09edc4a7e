/*
 * Bridges this app to the business invoke service. Queries, permission checks and reports go out
 * through the remote proxy. Events the service sends back arrive on InvokeCallback on binder
 * threads and are re-posted to a main-thread Handler, which hands them to the DataCallback
 * listener. The callback object is built before binding so that registerCallback can pass it.
 * Every public call except setResponseListener and release runs reconnect first, which binds again
 * once the binder has died. release unregisters by passing a null callback but keeps the proxy.
 */
package com.dorroro.binder2;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.dorroro.api2.DataCallback;
import com.dorroro.api2.RequestHandler;
import com.dorroro.bizinvoke.BizServiceInvokeManagerStub;
import com.dorroro.bizinvoke.IBizServiceInvokeManager;
import com.dorroro.bizinvoke.IEventCallback;
import com.dorroro.bizinvoke.InvokeRequest;
import com.dorroro.bizinvoke.InvokeResponse;
import com.dorroro.remote2.WeiposService;

/**
 * 业务封装数据交互接口
 * 与实现类异步交互，包含信息查询和消息监测功能
 * <ul>
 * <li>DataCallback 数据返回回调</li>
 * <li>InvokeRequest  数据请求类</li>
 * <li>InvokeResponse 数据请求响应类</li>
 * </ul>
 */
final class BizServiceInvoker implements RequestHandler, Handler.Callback {

    static final String SERVICE_NAME = "service_biz_invoke";
    // 异步消息的标识
    private static final int MSG_DATA = 0, MSG_STATUS = 1;
    private WuiServiceManager deviceContext;
    private IBizServiceInvokeManager bizService;
    private InvokeCallback callback;
    /**
     * May be set at any time through setResponseListener; events handled while it is null are
     * dropped.
     */
    private DataCallback listener;
    /**
     * Package-visible so InvokeCallback can post to it. It stays null until the first successful
     * bind, and events that arrive before then are discarded.
     */
    Handler handler = null;

    protected BizServiceInvoker() {
        callback = new InvokeCallback(this);
        deviceContext = (WuiServiceManager) WuiServiceManager.getInstance();
        if (deviceContext.ensureConnected()) {
            bindService();
        }
    }

    /**
     * Returns early when the service manager reports it is not alive. It catches any Exception, so
     * a failing registerCallback is also reported through showError, even though bizService and
     * handler were already assigned by then.
     */
    private void bindService() {
        if (!deviceContext.isServiceAlive()) {
            return;
        }
        WeiposService wuiService = deviceContext.getWuiService();
        try {
            IBinder binder = wuiService.getService(SERVICE_NAME);
            if (binder != null) {
                bizService = BizServiceInvokeManagerStub.asInterface(binder);
                // A new Handler is made on every bind, all with this object as the callback, so
                // messages still queued on an older one reach the same handleMessage.
                handler = new Handler(Looper.getMainLooper(), this);
                // 监听来自业务方的消息
                bizService.registerCallback(deviceContext.getPackageName(), callback);
            } else {
                deviceContext.showError(String.format(
                        "不支持 %s能力！", "BizServiceInvoker"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            deviceContext.showError(e.getMessage());
        }
    }

    /**
     * Keeps the proxy only while its binder is alive and answers a ping; otherwise it binds again
     * and logs the class name if no service results.
     */
    private void reconnect() {
        if (!deviceContext.ensureConnected()) {
            return;
        }
        // 先判断能否连接服务
        if (bizService != null) {
            IBinder binder = bizService.asBinder();
            if (!(binder.isBinderAlive() && binder.pingBinder())) {
                bizService = null;
            } else {
                return;
            }
        }
        bindService();
        if (bizService == null) {
            deviceContext.logServiceMissing(getClass().getName());
        }
    }

    /**
     * Returns the service's response, or a response with code -1 and null fields when there is no
     * proxy or the call throws RemoteException.
     */
    @Override
    public InvokeResponse handleQuery(InvokeRequest request) {
        reconnect();
        if (bizService != null) {
            try {
                return bizService.invokeService(request);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return new InvokeResponse(-1, null, null);
    }

    @Override
    public void setResponseListener(DataCallback cb) {
        listener = cb;
    }


    /**
     * Returns false both when the service denies the key and value and when it cannot be reached,
     * so callers cannot tell the two apart.
     */
    @Override
    public boolean checkValue(String key, String val) {
        reconnect();
        if (bizService != null) {
            try {
                return bizService.isAllowed(key, val);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Fire-and-forget: the report is tagged with this app's package name, and any RemoteException
     * is swallowed.
     */
    @Override
    public void storeValue(String table, String json) {
        reconnect();
        if (bizService != null) {
            String packageName = deviceContext.getPackageName();
            try {
                bizService.report(packageName, table, json);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void release() {
        if (bizService != null) {
            try {
                // 不再监听来自业务方的消息
                bizService.registerCallback(deviceContext.getPackageName(), (IEventCallback) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the main thread. For data, msg.obj is an array of table, key and bytes; for status,
     * it is a Boolean and a message, in the order InvokeCallback packs them. Other codes are
     * ignored, and false is returned in all cases.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null || msg.obj == null) {
            return false;
        }
        switch (msg.what) {
            case MSG_DATA:
                Object[] datas = (Object[]) msg.obj;
                String table = (String) datas[0];
                String key = (String) datas[1];
                byte[] data = (byte[]) datas[2];
                if (listener != null) {
                    listener.onBytes(table, key, data);
                }

                break;
            case MSG_STATUS:
                Object[] status = (Object[]) msg.obj;
                // Unboxing cast: InvokeCallback stores the boolean autoboxed.
                boolean success = (boolean) status[0];
                String message = (String) status[1];
                if (listener != null) {
                    listener.onStatus(success, message);
                }

                break;
        }
        return false;
    }

}
