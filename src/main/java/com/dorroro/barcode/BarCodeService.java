/*
 * Wraps the barcode binder for app code: one lazily created instance binds through the
 * DeviceService base, which hands the binder to onBinderConnected, and scan and cancel then
 * forward to the resulting interface.
 */
package com.dorroro.barcode;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.dorroro.constants.ServiceNames;
import com.dorroro.deviceerror.BaseDeviceException;
import com.dorroro.deviceerror.ErrorHelper;
import com.dorroro.service.DeviceName;
import com.dorroro.service.DeviceResponse;
import com.dorroro.service.DeviceService;

/**
 * 功能描述: 外置条码
 **/

@DeviceName(serviceName = ServiceNames.barCodeService, deviceName = "DeviceBarCodeService")
public class BarCodeService extends DeviceService {

    private static BarCodeService instance;
    private BarCode barCode;

    /**
     * The base constructor binds and calls onBinderConnected before returning, so barCode is set
     * during super(context); a field initializer on barCode would overwrite it afterwards.
     */
    private BarCodeService(Context context) throws Exception {
        super(context);
    }

    public static BarCodeService getInstance(Context context) {
        if (instance == null) {
            try {
                // If construction throws, the error is printed, null is returned and the next call
                // tries again.
                instance = new BarCodeService(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    @Override
    protected void onBinderConnected(IBinder binder) {
        barCode = BarCodeStub.asInterface(binder);
    }

    public byte[] scan() throws BaseDeviceException {
        try {
            DeviceResponse response = barCode.scan();
            if (response == null) {
                return null;
            }
            ErrorHelper.throwForCode(response.getCode());
            return response.getData();
        } catch (RemoteException e) {
            // Null comes back both when the device returns no response and when the remote call
            // fails.
            return null;
        }
    }

    public void cancel() {
        try {
            barCode.cancel();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
