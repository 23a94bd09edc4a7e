/*
 * Callback for reporting an error code with its message, or a state change.
 */
package com.dorroro.printer;

import android.os.IInterface;
import android.os.RemoteException;

public interface PrinterStateListener extends IInterface {
    void onErrorReported(int code, String errMsg) throws RemoteException;

    void onStateChanged() throws RemoteException;
}
