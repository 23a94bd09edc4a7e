/*
 * Controls LED lights through the system LED service. setFlag switches one light by its flag
 * value, and testFlags forwards three colour values to the service's state test. Each call first
 * runs reconnect, which keeps the proxy while its binder is alive and answering and otherwise
 * binds again. When there is still no service, the call logs an error and does nothing, and
 * testFlags returns false.
 */
package com.dorroro.binder2;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.dorroro.api2.FlagsControl;
import com.dorroro.exception3.ApiException;
import com.dorroro.ledlight.LedlightService;
import com.dorroro.ledlight.LedlightServiceStub;
import com.dorroro.remote2.WeiposService;

/**
 * LED灯链接类
 * <p>
 * 设置，并测试LED灯的状态。
 */
final class LedLightManager implements FlagsControl {

    static final String SERVICE_NAME = "service_leds";
    private WuiServiceManager deviceContext;
    private LedlightService ledService;

    /**
     * ApiException must be unchecked, since this constructor calls bindService without declaring
     * it. Binding happens only if ensureConnected succeeds.
     */
    LedLightManager() {
        deviceContext = (WuiServiceManager) WuiServiceManager.getInstance();
        if (deviceContext.ensureConnected()) {
            bindService();
        }
    }

    /**
     * A null binder or a RemoteException goes to showError and leaves ledService unchanged.
     */
    private void bindService() throws ApiException {
        WeiposService wuiService = deviceContext.getWuiService();
        try {
            IBinder binder = wuiService.getService(SERVICE_NAME);
            if (binder != null) {
                ledService = LedlightServiceStub.asInterface(binder);
            } else {
                deviceContext.showError(String.format(
                        "不支持 %s能力！", "LedLightManager"));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            deviceContext.showError(e.getMessage());
        }
    }

    /**
     * Keeps the proxy only while its binder is alive and answers a ping; otherwise it binds again
     * and logs the class name if that fails.
     */
    private void reconnect() {
        if (!deviceContext.ensureConnected()) {
            return;
        }
        // 先判断能否连接服务
        if (ledService != null) {
            IBinder binder = ledService.asBinder();
            if (!(binder.isBinderAlive() && binder.pingBinder())) {
                ledService = null;
            } else {
                return;
            }
        }
        bindService();
        if (ledService == null) {
            deviceContext.logServiceMissing(getClass().getName());
        }
    }

    /**
     * flag and on are forwarded unchanged; a RemoteException is only printed.
     */
    @Override
    public void setFlag(int flag, boolean on) {
        reconnect();
        if (ledService != null) {
            try {
                ledService.setLedState(flag, on);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("Weipos_SDK", "LED灯服务未准备好，请稍后再试！");
        }
    }

    /**
     * false means the service answered false, could not be reached, or threw; callers cannot tell
     * these apart.
     */
    @Override
    public boolean testFlags(int red, int green, int blue) {
        reconnect();
        if (ledService != null) {
            try {
                return ledService.testLedState(red, green, blue);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("Weipos_SDK", "LED灯服务未准备好，请稍后再试！");
        }
        return false;
    }

    /**
     * No registration is made, so release has nothing to undo.
     */
    @Override
    public void release() {
    }
}
