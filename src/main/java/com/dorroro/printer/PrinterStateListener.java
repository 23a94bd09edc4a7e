package com.dorroro.printer;

import android.os.IInterface;
import android.os.RemoteException;

public interface PrinterStateListener extends IInterface {
    void onErrorReported(int i, String str) throws RemoteException;

    void onStateChanged() throws RemoteException;
}
