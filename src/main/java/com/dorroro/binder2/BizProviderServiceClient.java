/*
 * Client for the remote biz provider service, reached through the shared WuiServiceManager. The
 * constructor binds the service and registers a BizProviderCallback. Incoming events and failed
 * remote calls both become Handler messages on the main looper, and handleMessage passes them to
 * the ListCallback set through setListener. Each public call first runs ensureConnected, which
 * rebinds, and so re-registers the listener, when the binder is missing, dead or fails a ping.
 * Remote failures are never thrown to callers; they are either reported as text messages or only
 * printed.
 */
package com.dorroro.binder2;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorroro.api2.ListCallback;
import com.dorroro.api2.PluginService;
import com.dorroro.bizprovider.BizProviderService;
import com.dorroro.bizprovider.BizProviderServiceStub;
import com.dorroro.exception3.ApiException;
import com.dorroro.remote2.WeiposService;

import java.util.List;
import java.util.Map;

final class BizProviderServiceClient implements Handler.Callback, PluginService {
    static final String SERVICE_NAME = "service_biz_provider";
    /**
     * Message codes shared by postMessage and handleMessage: 0 carries an event List with its
     * expire value in arg1, and 1 carries a String.
     */
    private static final int MSG_RESULT = 0;
    private static final int MSG_ERROR = 1;
    private ListCallback callback;
    private BizProviderService service;
    private BizProviderCallback listener = new BizProviderCallback(this);
    private Handler handler = null;
    private WuiServiceManager serviceManager = ((WuiServiceManager) WuiServiceManager.getInstance());

    BizProviderServiceClient() throws ApiException {
        // Without a platform connection the client is created unbound, and the first later call
        // retries through ensureConnected.
        if (this.serviceManager.ensureConnected()) {
            bindService();
        }
    }

    private void bindService() {
        WeiposService wui = this.serviceManager.getWuiService();
        try {
            IBinder binder = wui.getService(SERVICE_NAME);
            if (binder == null) {
                // When the platform returns no binder for this name, an error is shown and service
                // stays null, so every later call does nothing.
                this.serviceManager.showError(String.format("不支持 %s能力！", "ServiceManager"));
                return;
            }
            this.service = BizProviderServiceStub.asInterface(binder);
            if (this.service != null) {
                this.handler = null;
                // Created before registerCallback, so an event the service pushes as soon as the
                // listener is registered, and a later call failure, find a handler.
                this.handler = new Handler(Looper.getMainLooper(), this);
                this.service.registerCallback(this.serviceManager.getPackageName(), this.listener);
            }
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
            this.serviceManager.showError(e.getMessage());
        }
    }

    /**
     * Called from binder threads by the callback and from failing calls. It only queues the event,
     * so the ListCallback always runs on the main thread. If there is no handler yet, for example
     * before a successful bind, the event is logged and dropped.
     */
    final void postMessage(int what, Object obj, int arg1) {
        Handler handler = this.handler;
        if (handler != null) {
            Message msg = handler.obtainMessage(what);
            msg.what = what;
            msg.obj = obj;
            msg.arg1 = arg1;
            handler.sendMessage(msg);
            return;
        }
        Log.e("ServiceManager", "缺少Handler！");
    }

    private void ensureConnected() {
        if (this.serviceManager.ensureConnected()) {
            boolean needReconnection = true;
            if (this.service != null) {
                IBinder binder = this.service.asBinder();
                // the existing binder is still usable only if it is alive and answers a ping
                if (binder.isBinderAlive() && binder.pingBinder()) {
                    needReconnection = false;
                }
            }
            if (needReconnection) {
                // Cleared first so that a failed bind leaves service null rather than holding the
                // dead proxy.
                this.service = null;
                bindService();
                if (this.service == null) {
                    this.serviceManager.logServiceMissing(getClass().getName());
                }
            }
        }
    }

    @Override
    public void setState(int status) {
        ensureConnected();
        if (this.service != null) {
            try {
                this.service.setStatus(this.serviceManager.getPackageName(), status);
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
                // The failure text reaches the ListCallback's onMessage, just like a message
                // pushed by the service.
                postMessage(1, e.getMessage(), 0);
            }
        }
    }


    @Override
    public void invoke(int messageType, String type, Map map, String code) {
        String pkg = this.serviceManager.getPackageName();
        ensureConnected();
        if (this.service != null) {
            try {
                this.service.uploadRecord(messageType, type, map, pkg, code);
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
                postMessage(1, e.getMessage(), 0);
            }
        }
    }

    @Override
    public void setListener(ListCallback callback) {
        this.callback = callback;
        // handleMessage relies on this field, so a null callback is refused here with a
        // RuntimeException.
        if (this.callback == null) {
            throw new RuntimeException("回调对象不能为空！");
        }
    }

    @Override
    public void release() {
        ensureConnected();
        if (this.service != null) {
            try {
                // Remote failures here are only printed; no message is posted to the callback.
                this.service.cancelRequest(this.serviceManager.getPackageName());
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (this.callback != null) {
            switch (msg.what) {
                case 0:
                    // For example, a batch pushed with expire 30 arrives here as the list together
                    // with 30.
                    this.callback.onList((List) msg.obj, msg.arg1);
                    break;
                case 1:
                    this.callback.onMessage((String) msg.obj);
                    break;
            }
            // Drops the reference so the recycled Message does not keep the payload alive.
            msg.obj = null;
            return false;
        }
        Log.e("ServiceManager", "缺少回调对象！");
        return false;
    }
}
