/*
 * Wraps the beep capability that the system service hands out under SERVICE_NAME: setSize turns it
 * on with the given on and off timings, and refresh turns it off. The constructor binds once if
 * the service manager connects. Every later call first runs reconnect, which keeps a live proxy,
 * drops a dead one and binds again, so a restarted service is picked up without recreating this
 * object. When no binder can be had, a call does nothing beyond logging.
 */
package com.dorroro.binder2;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.dorroro.api2.ViewControl;
import com.dorroro.beep.BeepServiceProxy;
import com.dorroro.beep.IBeepService;
import com.dorroro.exception3.ApiException;
import com.dorroro.remote2.WeiposService;

/**
 * 蜂鸣器类 提供控制蜂鸣器相关能力
 * <p>
 * 开启蜂鸣器 turnOn/turnOff
 */
final class BeepManager implements ViewControl {
    private static final String TAG = "BeepManager";
    // 底层服务名称
    static final String SERVICE_NAME = "service_beep";
    private WuiServiceManager deviceContext;
    // 蜂鸣器服务
    private IBeepService beepService;

    /**
     * Binds only when ensureConnected succeeds. Otherwise beepService stays null until a later
     * call's reconnect binds it.
     */
    BeepManager() throws ApiException {
        deviceContext = (WuiServiceManager) WuiServiceManager.getInstance();
        if (deviceContext.ensureConnected()) {
            bindService();
        }
    }

    /**
     * A null binder means the capability is not offered and is reported through showError. A
     * RemoteException is reported the same way. In both cases beepService keeps its previous
     * value.
     */
    private void bindService() throws ApiException {
        WeiposService wuiService = deviceContext.getWuiService();
        try {
            IBinder binder = wuiService.getService(SERVICE_NAME);
            if (binder != null) {
                beepService = BeepServiceProxy.asInterface(binder);
            } else {
                deviceContext.showError(String.format(
                        "不支持 %s能力！", "BeepManager"));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            deviceContext.showError(e.getMessage());
        }
    }

    /**
     * Keeps the existing proxy only when its binder is both alive and answers a ping. Otherwise it
     * clears the proxy, binds again and logs the class name if that still yields no service.
     */
    private void reconnect() {
        if (!deviceContext.ensureConnected()) {
            return;
        }
        // 先判断能否连接服务
        if (beepService != null) {
            IBinder binder = beepService.asBinder();
            if (!(binder.isBinderAlive() && binder.pingBinder())) {
                beepService = null;
            } else {
                return;
            }
        }
        bindService();
        if (beepService == null) {
            deviceContext.logServiceMissing(getClass().getName());
        }
    }

    /**
     * The boolean that turnOff returns is only logged, and a RemoteException is swallowed, so the
     * caller never learns whether the beeper stopped.
     */
    @Override
    public void refresh() {
        reconnect();
        if (beepService != null) {
            try {
                boolean b = beepService.turnOff();
                Log.d(TAG, "turnOff:" + b);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void release() {
    }

    /**
     * timeOn and timeOff go straight to turnOn unchecked; for example setSize(100, 50) becomes
     * turnOn(100, 50).
     */
    @Override
    public void setSize(int timeOn, int timeOff) {
        reconnect();
        if (beepService != null) {
            try {
                boolean b = beepService.turnOn(timeOn, timeOff);
                Log.d(TAG, "turnOn:" + b);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
