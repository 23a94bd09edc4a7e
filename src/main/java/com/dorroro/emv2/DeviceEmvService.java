/*
 * Lazily created singleton device service. Once its binder connects, it keeps an IEmvServer and
 * hands out three client wrappers built from the sub-binders it returns: ApduClient from
 * getCardBinder, EmvClient from getContactlessBinder and KernelClient from getKernelBinder. The
 * client factories need onBinderConnected to have run first.
 */
package com.dorroro.emv2;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorroro.service.DeviceName;
import com.dorroro.service.DeviceService;

@DeviceName(serviceName = "centerm_device_emv", deviceName = "DeviceEmvService")
public class DeviceEmvService extends DeviceService {
    public static short FLAG_FIRST = 1;
    public static short FLAG_SECOND = 2;
    private static DeviceEmvService instance;
    private IEmvServer server;

    /**
     * If the constructor throws, the error is printed, null is returned and instance stays null,
     * so the next call tries again.
     */
    public static DeviceEmvService getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new DeviceEmvService(context);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return instance;
    }

    private DeviceEmvService(Context context) throws Exception {
        super(context);
    }

    @Override
    protected void onBinderConnected(IBinder binder) {
        this.server = EmvServerStub.asInterface(binder);
    }

    /**
     * With server still null this throws NullPointerException; a RemoteException instead yields
     * null. The two other factories behave the same way.
     */
    public ApduClient initNames() {
        try {
            return new ApduClient(this.server.getCardBinder());
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    public EmvClient bindService() {
        try {
            return new EmvClient(this.server.getContactlessBinder());
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    public KernelClient startDeviceService() {
        try {
            return new KernelClient(this.server.getKernelBinder());
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }
}
