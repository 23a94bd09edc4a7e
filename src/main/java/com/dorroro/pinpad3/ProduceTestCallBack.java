package com.dorroro.pinpad3;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Progress of a PIN pad key operation started by IPinPad.setKeyCallback: messages, then the
 * end or an error.
 */
public interface ProduceTestCallBack extends IInterface {
    void onComplete() throws RemoteException;

    void onError(int errorCode, String errorMessage) throws RemoteException;

    void onMessage(String message) throws RemoteException;
}
