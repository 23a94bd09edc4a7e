/*
 * Client for the remote PSAM service behind the Transport interface. Binding through the shared
 * WuiServiceManager immediately calls setCardType with the package name. release calls setPin with
 * that name, and reset runs release and then setCardType again. Every call first runs
 * ensureConnected, which rebinds when the binder is missing, dead or fails a ping. Failures are
 * printed and swallowed, and encode signals them only by returning null.
 */
package com.dorroro.binder2;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorroro.api2.Transport;
import com.dorroro.exception3.ApiException;
import com.dorroro.remote2.WeiposService;
import com.dorroro.sam.ConnectionInfo;
import com.dorroro.sam.IPsamService;
import com.dorroro.sam.PsamServiceStub;

final class PsamServiceClient implements Transport {
    static final String SERVICE_NAME = "service_psam";
    private WuiServiceManager serviceManager = ((WuiServiceManager) WuiServiceManager.getInstance());
    private IPsamService service;

    PsamServiceClient() throws ApiException {
        if (this.serviceManager.ensureConnected()) {
            bindService();
        }
    }

    private void bindService() {
        WeiposService wui = this.serviceManager.getWuiService();
        try {
            IBinder binder = wui.getService(SERVICE_NAME);
            if (binder != null) {
                this.service = PsamServiceStub.asInterface(binder);
                // Runs on every bind, including rebinds from ensureConnected. If it throws,
                // service stays assigned and the error is shown.
                this.service.setCardType(this.serviceManager.getPackageName());
                return;
            }
            this.serviceManager.showError(String.format("不支持 %s能力！", "PsamManager"));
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
                // A successful rebind also repeats setCardType inside bindService.
                bindService();
                if (this.service == null) {
                    this.serviceManager.logServiceMissing(getClass().getName());
                }
            }
        }
    }

    @Override
    public ConnectionInfo encode(byte[] buffer) {
        ensureConnected();
        // Returns null when there is no service or the buffer is null, and also for any exception
        // below; otherwise it returns the service's ConnectionInfo.
        if (this.service == null || buffer == null) {
            return null;
        }
        try {
            return this.service.sendApdu(buffer);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }


    @Override
    public void reset() {
        // The order matters: release first, then reconnect and set the card type. If
        // ensureConnected rebinds here, setCardType runs twice, once in bindService and once
        // below.
        release();
        ensureConnected();
        if (this.service != null) {
            try {
                this.service.setCardType(this.serviceManager.getPackageName());
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    public void setType(byte type) {
        ensureConnected();
        if (this.service != null) {
            try {
                // The type byte is passed through as the slot. Failures are only printed, so
                // callers get no signal.
                this.service.setSlot(type);
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    public void setName(String name) {
        ensureConnected();
        if (this.service != null) {
            try {
                // Forwards name as the key; any exception is only printed.
                this.service.setKey(name);
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    public void release() {
        ensureConnected();
        if (this.service != null) {
            try {
                this.service.setPin(this.serviceManager.getPackageName());
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
