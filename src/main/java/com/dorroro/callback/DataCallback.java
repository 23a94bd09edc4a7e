/*
 * Callback for receiving binary data, either whole or in chunks, plus progress, range and
 * empty-result notices; every method may throw RemoteException.
 */
package com.dorroro.callback;

import android.os.RemoteException;

public interface DataCallback {
    void onChunk(byte[] data, boolean flag) throws RemoteException;

    void onData(byte[] data) throws RemoteException;

    void onEmpty() throws RemoteException;

    void onProgress(int value) throws RemoteException;

    void onRange(int start, int end) throws RemoteException;
}
