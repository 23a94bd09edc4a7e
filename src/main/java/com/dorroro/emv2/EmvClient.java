/*
 * Wraps the financial kernel command service reached through a binder, sending each request
 * remotely and feeding the returned status to ErrorHelper.throwForCode. Every method catches
 * RemoteException and prints it, so a dropped connection never reaches the caller: status-only
 * methods simply return and data methods return null. Most methods pass the caller's EmvCallback
 * in a new EmvCallbackStub. This lets the service report back through onResult in addition to the
 * immediate status or data.
 */
package com.dorroro.emv2;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorroro.deviceerror.BaseDeviceException;
import com.dorroro.deviceerror.ErrorHelper;
import com.dorroro.service.DeviceResponse;

public class EmvClient {
    /**
     * Set once from the binder in the constructor; every method calls through it.
     */
    private IccCardFinancialKernelCmd service;

    public EmvClient(IBinder binder) {
        this.service = IccCardFinancialKernelCmdStub.asInterface(binder);
    }

    /**
     * The payload comes back only for code 0; any other code goes to throwForCode, and null
     * follows if that does not throw. A null return therefore covers both a failed remote call and
     * a nonzero code that throwForCode let pass.
     */
    public byte[] fetchRaw(byte[] data) throws BaseDeviceException {
        try {
            DeviceResponse response = this.service.transmit(data);
            if (response.getCode() == 0) {
                return response.getData();
            }
            ErrorHelper.throwForCode(response.getCode());
            return null;
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    /**
     * Uses both result channels: the DeviceResponse payload is returned now, while the listener,
     * wrapped in a fresh EmvCallbackStub, can receive reports from the service.
     */
    public byte[] processByCode(byte cardSlot, EmvCallback listener) throws BaseDeviceException {
        try {
            DeviceResponse response = this.service.readElement(cardSlot, new EmvCallbackStub(listener));
            if (response.getCode() == 0) {
                return response.getData();
            }
            ErrorHelper.throwForCode(response.getCode());
            return null;
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    /**
     * cardSlot and slotIndex are forwarded as given to readRecord; the return follows the same
     * code-0 rule as fetchRaw.
     */
    public byte[] fetchWithListener(byte cardSlot, byte slotIndex, EmvCallback listener) throws BaseDeviceException {
        try {
            DeviceResponse response = this.service.readRecord(cardSlot, slotIndex, new EmvCallbackStub(listener));
            if (response.getCode() == 0) {
                return response.getData();
            }
            ErrorHelper.throwForCode(response.getCode());
            return null;
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    /**
     * The only direct result is the status from endTransaction checked by throwForCode; anything
     * else must come through listener.onResult.
     */
    public void resumeWithListener(byte[] data, EmvCallback listener) throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(this.service.endTransaction(data, new EmvCallbackStub(listener)));
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * This and the other listener-only methods share one pattern: data goes out with a fresh stub,
     * only the status is checked, and a RemoteException is printed and dropped.
     */
    public void startWithListener(byte[] data, EmvCallback listener) throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(this.service.execute(data, new EmvCallbackStub(listener)));
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void verifyWithListener(byte[] data, EmvCallback listener) throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(this.service.getParameters(data, new EmvCallbackStub(listener)));
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void loadWithListener(byte[] data, EmvCallback listener) throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(this.service.configure(data, new EmvCallbackStub(listener)));
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void cancelWithListener(byte[] data, EmvCallback listener) throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(this.service.setParameters(data, new EmvCallbackStub(listener)));
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void stopWithListener(byte[] data, EmvCallback listener) throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(this.service.startTransaction(data, new EmvCallbackStub(listener)));
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void pauseWithListener(byte[] data, EmvCallback listener) throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(this.service.loadKeys(data, new EmvCallbackStub(listener)));
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Same pattern as processByCode, but through getData.
     */
    public byte[] loadByCode(byte cardSlot, EmvCallback listener) throws BaseDeviceException {
        try {
            DeviceResponse response = this.service.getData(cardSlot, new EmvCallbackStub(listener));
            if (response.getCode() == 0) {
                return response.getData();
            }
            ErrorHelper.throwForCode(response.getCode());
            return null;
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    public void finishWithListener(byte[] data, EmvCallback listener) throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(this.service.abort(data, new EmvCallbackStub(listener)));
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void processWithListener(byte[] data, EmvCallback listener) throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(this.service.initialize(data, new EmvCallbackStub(listener)));
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Same pattern as processByCode, but through readData; each call creates a new stub, so
     * repeated calls register separate callback objects.
     */
    public byte[] fetchByCode(byte cardSlot, EmvCallback listener) throws BaseDeviceException {
        try {
            DeviceResponse response = this.service.readData(cardSlot, new EmvCallbackStub(listener));
            if (response.getCode() == 0) {
                return response.getData();
            }
            ErrorHelper.throwForCode(response.getCode());
            return null;
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    /**
     * Like fetchRaw, takes no listener: mode goes straight to queryStatus and only the status is
     * checked.
     */
    public void selectApp(byte mode) throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(this.service.queryStatus(mode));
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
