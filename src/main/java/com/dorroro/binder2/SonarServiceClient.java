/*
 * Client for the remote sonar service behind the PlayerControl interface. Binding through the
 * shared WuiServiceManager also creates a main-looper Handler. setDataListener registers a
 * SonarCallback, so received buffers travel from the binder thread through that Handler to the
 * ByteArrayCallback. Each call first runs ensureConnected, which rebinds when the binder is
 * missing, dead or fails a ping, and then forwards to the service. Remote failures are only
 * printed, so callers get no sign that a call failed.
 */
package com.dorroro.binder2;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorroro.api2.ByteArrayCallback;
import com.dorroro.api2.PlayerControl;
import com.dorroro.exception3.ApiException;
import com.dorroro.remote2.WeiposService;
import com.dorroro.sonar.ISonarService;
import com.dorroro.sonar.SonarServiceStub;

final class SonarServiceClient implements Handler.Callback, PlayerControl {
    static final String SERVICE_NAME = "service_sonar";
    /**
     * Package-private so that SonarCallback can post to it; release sets it to null.
     */
    Handler handler = null;
    private ByteArrayCallback callback;
    private SonarCallback listener = new SonarCallback(this);
    private WuiServiceManager serviceManager = ((WuiServiceManager) WuiServiceManager.getInstance());
    private ISonarService service;

    /**
     * Without a platform connection the client starts unbound, and each later call retries through
     * ensureConnected.
     */
    protected SonarServiceClient() throws ApiException {
        if (this.serviceManager.ensureConnected()) {
            bindService();
        }
    }

    private void bindService() {
        WeiposService wui = this.serviceManager.getWuiService();
        try {
            IBinder binder = wui.getService(SERVICE_NAME);
            if (binder != null) {
                this.service = SonarServiceStub.asInterface(binder);
                this.handler = null;
                // Uses the main looper so that handleMessage, and the ByteArrayCallback it calls,
                // run on the main thread.
                this.handler = new Handler(Looper.getMainLooper(), this);
                return;
            }
            this.serviceManager.showError(String.format("不支持 %s能力！", "Sonar"));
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
            // A rebind does not repeat registerCallback; only setDataListener registers the
            // listener.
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
    public void play() {
        ensureConnected();
        if (this.service != null) {
            try {
                // play maps to start, pause to stop, and stop to reset on the service.
                this.service.start();
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    public void pause() {
        ensureConnected();
        if (this.service != null) {
            try {
                this.service.stop();
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    public void seekTo(int msec) {
        ensureConnected();
        if (this.service != null) {
            try {
                // The msec value is passed unchanged as the mode.
                this.service.setMode(msec);
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    public void stop() {
        ensureConnected();
        if (this.service != null) {
            try {
                this.service.reset();
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    public void setDataListener(ByteArrayCallback listener) {
        // Stored before connecting, so the field is set even if registration fails; handleMessage
        // reads it for each buffer.
        this.callback = listener;
        ensureConnected();
        if (this.service != null) {
            try {
                this.service.registerCallback(this.listener);
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    public void write(byte[] data) {
        ensureConnected();
        if (this.service != null) {
            try {
                // The data goes to the service as given; a null array is not checked here.
                this.service.sendData(data);
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    public void release() {
        // Clears local references only. No remote call unregisters the listener, so any buffers
        // the service still pushes are dropped by SonarCallback.
        this.handler = null;
        this.listener = null;
        this.service = null;
        this.callback = null;
        this.serviceManager = null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (this.callback != null) {
            // The buffer is the array that SonarCallback placed in obj.
            this.callback.onData((byte[]) msg.obj);
        }
        return false;
    }
}
