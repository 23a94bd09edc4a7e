/*
 * Singleton client for the card service that wraps each RFCard call in a blocking method. Every
 * method sends one request through the interface set by onBinderConnected, passes the returned
 * status or DeviceResponse code to ErrorHelper.throwForCode, and turns a RemoteException into a
 * neutral value: 0, false or null. It carries the same service and device names as RFCardManager.
 */
package com.dorroro.rfcard;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.dorroro.deviceerror.BaseDeviceException;
import com.dorroro.deviceerror.ErrorHelper;
import com.dorroro.service.DeviceName;
import com.dorroro.service.DeviceResponse;
import com.dorroro.service.DeviceService;

@DeviceName(serviceName = "centerm_device_rfcard", deviceName = "DeviceRFCardService")
public class RFCardReader extends DeviceService {
    /**
     * Lazily created by getInstance; stays null if construction throws, so the next call retries.
     */
    private static RFCardReader instance;
    /**
     * Null until onBinderConnected runs, so every method relies on the binder having been
     * delivered first.
     */
    private RFCard rfCard;

    private RFCardReader(Context context) throws Exception {
        super(context);
    }

    public static RFCardReader getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new RFCardReader(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    @Override
    protected void onBinderConnected(IBinder iBinder) {
        rfCard = RFCardStub.asInterface(iBinder);
    }

    /**
     * Queries getStatus; the status is returned only when throwForCode does not throw for it, and
     * a RemoteException gives 0.
     */
    public int startDeviceService() throws BaseDeviceException {
        try {
            int _result = rfCard.getStatus();
            ErrorHelper.throwForCode(_result);
            return _result;
        } catch (RemoteException e) {
            return 0;
        }
    }

    /**
     * The int is narrowed to its low eight bits, e.g. 0x1A5 becomes (byte) 0xA5; a RemoteException
     * gives 0.
     */
    public byte getType() throws BaseDeviceException {
        try {
            int _result = rfCard.getType();
            ErrorHelper.throwForCode(_result);
            return (byte) _result;
        } catch (RemoteException e) {
            return 0x00;
        }
    }

    /**
     * Sends activate; returns true once throwForCode lets the code through and false on a
     * RemoteException.
     */
    public boolean bindService() throws BaseDeviceException {
        try {
            int result = rfCard.activate();
            ErrorHelper.throwForCode(result);
        } catch (RemoteException e) {
            return false;
        }
        return true;
    }

    public boolean sendCommand(byte[] b) throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(rfCard.sendCommand(b));
        } catch (RemoteException e) {
            return false;
        }
        return true;
    }

    /**
     * The response is dereferenced without a null check, so this relies on the service returning a
     * DeviceResponse; its data is returned after the code check.
     */
    public byte[] transmit(byte[] b) throws BaseDeviceException {
        try {
            DeviceResponse deviceResponse = rfCard.transmit(b);
            ErrorHelper.throwForCode(deviceResponse.getCode());
            return deviceResponse.getData();
        } catch (RemoteException e) {
            return null;
        }
    }

    public boolean sendBuffer(byte[] b) throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(rfCard.sendBuffer(b));
        } catch (RemoteException e) {
            return false;
        }
        return true;
    }

    /**
     * exchangeData, transceive, readCard and getCardInfo follow the same pattern as transmit, only
     * staging the result in data before returning it.
     */
    public byte[] exchangeData(byte[] b) throws BaseDeviceException {
        byte[] data = null;
        try {
            DeviceResponse deviceResponse = rfCard.exchangeData(b);
            ErrorHelper.throwForCode(deviceResponse.getCode());
            data = deviceResponse.getData();
        } catch (RemoteException e) {
            return null;
        }
        return data;
    }

    public byte[] transceive(byte[] b) throws BaseDeviceException {
        byte[] data = null;
        try {
            DeviceResponse deviceResponse = rfCard.transceive(b);
            ErrorHelper.throwForCode(deviceResponse.getCode());
            data = deviceResponse.getData();
        } catch (RemoteException e) {
            return null;
        }
        return data;
    }

    public byte[] readCard() throws BaseDeviceException {
        byte[] data = null;
        try {
            DeviceResponse deviceResponse = rfCard.readCard();
            ErrorHelper.throwForCode(deviceResponse.getCode());
            data = deviceResponse.getData();
        } catch (RemoteException e) {
            return null;
        }
        return data;
    }

    public byte[] getCardInfo() throws BaseDeviceException {
        byte[] data = null;
        try {
            DeviceResponse deviceResponse = rfCard.getCardInfo();
            ErrorHelper.throwForCode(deviceResponse.getCode());
            data = deviceResponse.getData();
        } catch (RemoteException e) {
            return null;
        }
        return data;
    }
}
