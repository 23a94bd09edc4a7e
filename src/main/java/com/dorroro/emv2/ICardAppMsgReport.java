/*
 * Binder interface with a single callback carrying a result code and bytes.
 */
package com.dorroro.emv2;

import android.os.IInterface;
import android.os.RemoteException;

public interface ICardAppMsgReport extends IInterface {
    void onReport(int result, byte[] data) throws RemoteException;
}
