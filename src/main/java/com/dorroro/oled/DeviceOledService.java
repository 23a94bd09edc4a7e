/*
 * Drives a remote OLED display that shows two text rows, through a lazily created singleton. The
 * superclass supplies the binder to onBinderConnected, which wraps it as IOled, and the public
 * methods then forward to it. Remote failures are reported as -1 rather than thrown.
 */
package com.dorroro.oled;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.dorroro.service.DeviceName;
import com.dorroro.service.DeviceService;

import java.io.UnsupportedEncodingException;

@DeviceName(serviceName = "centerm_device_oled_service", deviceName = "DeviceOledService")
public class DeviceOledService extends DeviceService {

    private static DeviceOledService service;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private IOled oled;

    public static DeviceOledService getInstance(Context context) {
        if (DeviceOledService.service == null) {
            try {
                DeviceOledService.service = new DeviceOledService(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return DeviceOledService.service;
    }


    private DeviceOledService(Context context) throws Exception {
        super(context);
    }


    /**
     * Returns the service's state code unchanged, or -1 if the remote call fails.
     */
    public int initNames() {
        try {
            return this.oled.getState();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    protected void onBinderConnected(IBinder iBinder) {
        this.oled = OledStub.asInterface(iBinder);
    }

    public int showText(String firstRow, String secondRow) {
        try {
            // 添加非空判断，防止Null.getBytes的现象
            if (firstRow == null) firstRow = "";
            if (secondRow == null) secondRow = "";
            // Both rows are sent as GBK-encoded bytes; an unsupported-encoding error is also
            // reported as -1.
            return this.oled.showText(firstRow.getBytes("GBK"), secondRow.getBytes("GBK"));
        } catch (RemoteException | UnsupportedEncodingException e) {
            e.printStackTrace();
            return -1;
        }
    }
}
