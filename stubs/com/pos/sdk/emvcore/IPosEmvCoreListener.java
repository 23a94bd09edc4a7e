package com.pos.sdk.emvcore;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Stand-in for the EMV-core service's callback interface (AIDL form; the terminal can't be had). */
public interface IPosEmvCoreListener extends IInterface {
    void onInfo(String info) throws RemoteException;

    void onError(int error, String errorMsg) throws RemoteException;

    void detected(int flag) throws RemoteException;

    abstract class Stub extends Binder implements IPosEmvCoreListener {
        public IBinder asBinder() {
            return this;
        }
    }
}
