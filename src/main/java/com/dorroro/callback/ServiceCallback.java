/*
 * Receives text messages and a completion signal, both able to throw RemoteException.
 */
package com.dorroro.callback;

import android.os.RemoteException;

public interface ServiceCallback {
    void onComplete() throws RemoteException;

    void onMessage(String message) throws RemoteException;
}
