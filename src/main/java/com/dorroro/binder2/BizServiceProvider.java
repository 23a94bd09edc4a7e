/*
 * Sends payloads to the same business invoke service that BizServiceInvoker uses, without
 * registering for events. Construction binds once when the service manager connects. send runs
 * reconnect first, so a dead binder is replaced before use. It returns the service's integer
 * result, or -1 when there is no proxy or the call fails.
 */
package com.dorroro.binder2;

import android.os.IBinder;
import android.os.RemoteException;

import com.dorroro.api2.RequestSender;
import com.dorroro.bizinvoke.BizServiceInvokeManagerStub;
import com.dorroro.bizinvoke.IBizServiceInvokeManager;
import com.dorroro.remote2.WeiposService;

final class BizServiceProvider implements RequestSender {

    static final String SERVICE_NAME = "service_biz_invoke";
    private WuiServiceManager deviceContext;
    private IBizServiceInvokeManager bizService;

    BizServiceProvider() {
        deviceContext = (WuiServiceManager) WuiServiceManager.getInstance();
        if (deviceContext.ensureConnected()) {
            bindService();
        }
    }

    /**
     * Returns early when the service manager says it is not alive. A null binder or a
     * RemoteException is reported through showError and leaves bizService as it was.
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
            } else {
                deviceContext.showError(String.format(
                        "不支持 %s能力！", "BizServiceProvder"));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            deviceContext.showError(e.getMessage());
        }
    }

    /**
     * Reuses the proxy only if its binder is alive and answers a ping. Otherwise it drops the
     * proxy, binds anew and logs the class name when that also yields nothing.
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
     * Nothing is registered with the service, so there is nothing to undo.
     */
    @Override
    public void release() {
    }

    /**
     * table and data are forwarded unchanged; neither is checked for null here.
     */
    @Override
    public int send(String table, byte[] data) {
        reconnect();
        if (bizService != null) {
            try {
                return bizService.sendPayload(table, data);
            } catch (RemoteException e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }
}
