/*
 * Wraps the bound IC card service in a lazily created singleton whose methods turn raw result
 * codes into exceptions. DeviceService handles the binding and calls onBinderConnected, which
 * stores the ICCard handle. Each public call goes through that handle, hands the returned code to
 * ErrorHelper.throwForCode, then returns data or a success value. A RemoteException is printed and
 * swallowed, so callers get null, 0 or false instead.
 */
package com.dorroro.iccard;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.dorroro.deviceerror.BaseDeviceException;
import com.dorroro.deviceerror.ErrorHelper;
import com.dorroro.service.DeviceName;
import com.dorroro.service.DeviceResponse;
import com.dorroro.service.DeviceService;

@DeviceName(serviceName = "centerm_device_iccard",deviceName ="DeviceICCardService")
public class ICCardManager extends DeviceService {
    /**
     * Null until onBinderConnected runs, so the public methods need the binding to be in place
     * first.
     */
    private ICCard service;
    private static ICCardManager instance;

    private ICCardManager(Context context) throws Exception {
        super(context);
    }

    /**
     * Creates the instance on the first call; if the constructor throws, the trace is printed,
     * null is returned and the next call tries again.
     */
    public static ICCardManager getInstance(Context context){
        if (instance == null){
            try {
                instance = new ICCardManager(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * Returns the getStatus code once ErrorHelper has checked it; a RemoteException yields 0.
     */
    public int initNames() throws BaseDeviceException {
        try {
            int res = service.getStatus();
            ErrorHelper.throwForCode(res);
            return res;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    protected void onBinderConnected(IBinder binder) {
        service =  ICCardStub.asInterface(binder);
    }
    public byte[] exchangeApdu(byte[] apdu) throws BaseDeviceException {
        try {
            DeviceResponse res = service.exchangeApdu(apdu);
            ErrorHelper.throwForCode(res.getCode());
            return res.getData();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }

    public boolean write(byte[] buffer)  throws  BaseDeviceException {
        try {
            int res = service.write(buffer);
            ErrorHelper.throwForCode(res);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Calls powerOn and returns the response data after its code is checked; null on
     * RemoteException.
     */
    public byte[] bindService() throws BaseDeviceException {
        try {
            DeviceResponse res = service.powerOn();
            ErrorHelper.throwForCode(res.getCode());
            return res.getData();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Calls powerOff; true once the code passes ErrorHelper, false on RemoteException.
     */
    public boolean startDeviceService() throws BaseDeviceException{
        try {
            int res = service.powerOff();
            ErrorHelper.throwForCode(res);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

}
