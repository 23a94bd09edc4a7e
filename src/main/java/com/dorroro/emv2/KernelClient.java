/*
 * Wraps the kernel loading command service reached through a binder, sending each byte argument or
 * array remotely and feeding the returned code to ErrorHelper.throwForCode.
 */
package com.dorroro.emv2;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorroro.deviceerror.BaseDeviceException;
import com.dorroro.deviceerror.ErrorHelper;

/**
 * Every method only checks the returned code and returns nothing. In some methods a
 * RemoteException is only logged, so a lost connection ends the call normally.
 */
public class KernelClient {
    /**
     * Typed as IccCardDataCmd but built by IICCardLoadToKernelRequstCmdStub.asInterface, so that
     * method's return type must be assignable to it.
     */
    private IccCardDataCmd service;

    public KernelClient(IBinder binder) {
        this.service = IICCardLoadToKernelRequstCmdStub.asInterface(binder);
    }

    /**
     * Varargs: verifyKernel((byte) 1, (byte) 2) sends {1, 2}, and a call with no arguments sends
     * an empty array. A RemoteException is printed and rethrown inside an unchecked
     * RuntimeException, as in updateKernel, runKernel and loadKernelData.
     */
    public void verifyKernel(byte... args) throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(this.service.resetKernel(args));
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
            throw new RuntimeException(e);
        }
    }

    public void updateKernel(byte[] data) throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(this.service.verifyData(data));
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
            throw new RuntimeException(e);
        }
    }

    public void runKernel(byte[] data) throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(this.service.checkState(data));
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
            throw new RuntimeException(e);
        }
    }

    /**
     * From here through configureKernelData a RemoteException is printed and swallowed, so the
     * caller sees a normal return.
     */
    public void configureKernel(byte slotIndex) throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(this.service.readFlag(slotIndex));
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void initKernel(byte[] data) throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(this.service.sendCommand(data));
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void finishKernel(byte[] data) throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(this.service.fetchInfo(data));
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Same varargs handling as verifyKernel: the bytes reach setMode as one array.
     */
    public void checkKernel(byte... args) throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(this.service.setMode(args));
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * cardSlot is sent unchanged to readStatus; only its status code is checked.
     */
    public void selectKernel(byte cardSlot) throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(this.service.readStatus(cardSlot));
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void configureKernelData(byte[] data) throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(this.service.writeBlock(data));
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * As in verifyKernel, a RemoteException surfaces as a RuntimeException with the original as
     * its cause.
     */
    public void loadKernelData(byte[] data) throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(this.service.writeData(data));
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
            throw new RuntimeException(e);
        }
    }
}
