package com.pos.sdk.accessory;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Stand-in for the accessory service's callback interface (AIDL form; the terminal can't be had). */
public interface IPosAccessoryListener extends IInterface {
    void onInfo(int what, int extra) throws RemoteException;

    void onError(int error, int extra) throws RemoteException;

    void onTransmitRawCmdRet(int result, byte[] data) throws RemoteException;

    abstract class Stub extends Binder implements IPosAccessoryListener {
        public IBinder asBinder() {
            return this;
        }
    }
}
