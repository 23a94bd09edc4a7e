/*
 * Client for the remote scan service. Binding creates a main-looper Handler. register stores an
 * IntStringCallback and registers ScannerCallback with a timeout. Each result travels from the
 * binder thread through that Handler to handleMessage. release only clears local fields, and
 * results arriving after it are dropped.
 */
package com.dorroro.binder2;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorroro.api2.CallbackRegistry;
import com.dorroro.api2.IntStringCallback;
import com.dorroro.exception3.ApiException;
import com.dorroro.remote2.WeiposService;
import com.dorroro.scan.IScanService;
import com.dorroro.scan.ScanServiceStub;

final class ScannerServiceClient implements Handler.Callback, CallbackRegistry {
    static final String SERVICE_NAME = "service_scan";
    /**
     * Package-private so that ScannerCallback can post to it.
     */
    android.os.Handler handler = null;
    private IntStringCallback callback;
    private ScannerCallback listener = new ScannerCallback(this);
    private WuiServiceManager serviceManager = ((WuiServiceManager) WuiServiceManager.getInstance());
    private IScanService service;

    /**
     * Without a platform connection the client starts unbound, and register retries through
     * ensureConnected.
     */
    protected ScannerServiceClient() throws ApiException {
        if (this.serviceManager.ensureConnected()) {
            bindService();
        }
    }

    private void bindService() {
        WeiposService wui = this.serviceManager.getWuiService();
        try {
            IBinder binder = wui.getService(SERVICE_NAME);
            if (binder != null) {
                this.service = ScanServiceStub.asInterface(binder);
                this.handler = null;
                // A new handler is created on each bind. Messages still pending on an earlier
                // handler still reach handleMessage, because it uses this object and the same
                // looper.
                this.handler = new android.os.Handler(Looper.getMainLooper(), this);
                return;
            }
            this.serviceManager.showError(String.format("不支持 %s能力！", "Scanner"));
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
            this.serviceManager.showError(e.getMessage());
        }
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
                this.service = null;
                bindService();
                if (this.service == null) {
                    this.serviceManager.logServiceMissing(getClass().getName());
                }
            }
        }
    }

    @Override
    public void register(int timeout, IntStringCallback callback) {
        // Stored even when the service is unreachable; handleMessage reads it for each result.
        this.callback = callback;
        try {
            ensureConnected();
            if (this.service != null) {
                // Failures are only printed, so the caller is not told that registration did not
                // happen.
                this.service.registerCallback(timeout, this.listener);
            }
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    @Override
    public void release() {
        // Clears local references only; no remote call is made.
        this.handler = null;
        this.listener = null;
        this.service = null;
        this.callback = null;
        this.serviceManager = null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (this.callback != null) {
            // The status arrives in arg1 and the result text in obj, as set by ScannerCallback.
            this.callback.onResult(msg.arg1, (String) msg.obj);
        }
        return false;
    }
}
