package com.dorroro.pinpad2;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Progress of a PIN entry on the external PIN pad, called back by the service: the PIN block
 * data, then the end, or an error with the pad's status byte.
 */
public interface PinPadInputPinCallback extends IInterface {
    void onSuccess() throws RemoteException;

    void onError(byte status, String message) throws RemoteException;

    void onData(byte[] data) throws RemoteException;

    void onFinish() throws RemoteException;
}
