/*
 * Wraps the card application command service reached through a binder and turns each remote call's
 * integer status into an exception by passing it to ErrorHelper.throwForCode. Most methods return
 * nothing. Three methods return the status code itself, one of them narrowed to a byte. The data
 * methods return the payload of a DeviceResponse when its code is 0. Methods declaring
 * BaseDeviceException catch RemoteException, print it and fall back to nothing, -1 or null, while
 * those declaring Exception let it reach the caller. Callback methods wrap the caller's
 * ResultCallback in a new ResultCallbackStub so the service can report back through Binder.
 */
package com.dorroro.emv2;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorroro.deviceerror.BaseDeviceException;
import com.dorroro.deviceerror.ErrorHelper;
import com.dorroro.service.DeviceResponse;

public class ApduClient {
    /**
     * Assigned once in the constructor and used by every method; nothing reassigns it, so the
     * client stays bound to the binder it was built with.
     */
    private IICCardFinancialAppCmd service;

    public ApduClient(IBinder binder) {
        this.service = IICCardFinancialAppCmdStub.asInterface(binder);
    }

    /**
     * The whole outcome rests on the code from getState: either throwForCode throws a
     * BaseDeviceException, or the method returns with no value to inspect.
     */
    public void abort() throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(this.service.getState());
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void cancel() throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(this.service.getStatus());
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void close() throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(this.service.getCount());
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Each call builds a fresh ResultCallbackStub, so calling twice with the same listener hands
     * the service two distinct Binder objects that both forward to it.
     */
    public void listenIndexed(byte cardSlot, ResultCallback listener) throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(this.service.cancelOperation(cardSlot, new ResultCallbackStub(listener)));
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Returns the code from sendCommand once throwForCode has let it pass. If RemoteException
     * skips the assignment, the initial -1 is returned instead.
     */
    public int sendIndexedWithData(byte cardSlot, byte[] request) throws BaseDeviceException {
        int result = -1;
        try {
            result = this.service.sendCommand(cardSlot, request);
            ErrorHelper.throwForCode(result);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Unlike readAll, a RemoteException from selectApplication is not caught and reaches the
     * caller. Code 0 returns the payload; null follows only when throwForCode returns for a
     * nonzero code.
     */
    public byte[] receiveWithData(byte[] data) throws Exception {
        DeviceResponse response = this.service.selectApplication(data);
        if (response.getCode() == 0) {
            return response.getData();
        }
        ErrorHelper.throwForCode(response.getCode());
        return null;
    }

    /**
     * The int code is narrowed to a byte, keeping its low 8 bits: 5 stays 5, and 300 becomes 44. A
     * remote code of 255 and the -1 set after a RemoteException both come back as -1.
     */
    public byte sendByte(byte op) throws BaseDeviceException {
        int result;
        try {
            result = this.service.setMode(op);
            ErrorHelper.throwForCode(result);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
            result = -1;
        }
        return (byte) result;
    }

    public void startWithDataCallback(byte cardSlot, byte cardType, byte[] data, ResultCallback listener) throws Exception {
        ErrorHelper.throwForCode(this.service.startOperationWithData(cardSlot, cardType, data, new ResultCallbackStub(listener)));
    }

    public void reset() throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(this.service.getError());
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void subscribeAll(ResultCallback listener) throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(this.service.unregisterCallback(new ResultCallbackStub(listener)));
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void subscribeWithData(byte[] data, ResultCallback listener) throws Exception {
        ErrorHelper.throwForCode(this.service.sendDataWithCallback(data, new ResultCallbackStub(listener)));
    }

    public void sendRaw(byte[] command) throws Exception {
        ErrorHelper.throwForCode(this.service.processResponse(command));
    }

    public void stop() throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(this.service.getVersion());
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void resetWithData(byte[] data) throws Exception {
        ErrorHelper.throwForCode(this.service.verifyData(data));
    }

    /**
     * Code 0 yields the payload; any other code goes to throwForCode, and null is returned if that
     * does not throw or if the remote call failed, so callers must handle null.
     */
    public byte[] readStatusWithData(byte[] data) throws BaseDeviceException {
        try {
            DeviceResponse response = this.service.getTransactionResult(data);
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

    public byte[] readAll() throws BaseDeviceException {
        try {
            DeviceResponse response = this.service.getCardData();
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
     * Same contract as sendIndexedWithData: the code from sendData once accepted, or -1 after a
     * failed remote call.
     */
    public int sendWithData(byte mode, byte[] block) throws BaseDeviceException {
        int result = -1;
        try {
            result = this.service.sendData(mode, block);
            ErrorHelper.throwForCode(result);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    public byte[] stopWithData(byte[] data) throws BaseDeviceException {
        try {
            DeviceResponse response = this.service.readFile(data);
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
     * cardSlot and cardType are forwarded unchanged; any report the service sends back reaches
     * listener.onResult through the stub, not this method's return.
     */
    public void startWithCallback(byte cardSlot, byte cardType, ResultCallback listener) throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(this.service.startOperation(cardSlot, cardType, new ResultCallbackStub(listener)));
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void subscribe(byte cardSlot, ResultCallback listener) throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(this.service.registerCallback(cardSlot, new ResultCallbackStub(listener)));
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public byte[] fetchRaw(byte[] command) throws Exception {
        DeviceResponse response = this.service.readData(command);
        if (response.getCode() == 0) {
            return response.getData();
        }
        ErrorHelper.throwForCode(response.getCode());
        return null;
    }

    public byte[] receiveData(byte cardSlot, byte cardType) throws BaseDeviceException {
        try {
            DeviceResponse response = this.service.readRecord(cardSlot, cardType);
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

    public byte[] readStatus() throws BaseDeviceException {
        try {
            DeviceResponse response = this.service.getAppInfo();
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
}
