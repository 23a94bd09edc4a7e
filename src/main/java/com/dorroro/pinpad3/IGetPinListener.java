/*
 * Callbacks a PIN-entry session reports through: entered PIN bytes, cancel, an error with message,
 * or a result.
 */
package com.dorroro.pinpad3;

import android.os.IInterface;
import android.os.RemoteException;

public interface IGetPinListener extends IInterface {

    public void onCancel() throws RemoteException;

    public void onError(int code, String msg) throws RemoteException;

    public void onResult(int result) throws RemoteException;

    public void onPinEntered(byte pin[]) throws RemoteException;
}
