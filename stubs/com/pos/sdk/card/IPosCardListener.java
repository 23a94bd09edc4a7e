package com.pos.sdk.card;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the card service's callback interface (AIDL form; the terminal can't be had). The
 * service reports info, errors and a detected card: event is the detection state, cardType the
 * kind of card, extras what the reader read (UIDs).
 */
public interface IPosCardListener extends IInterface {
    void onInfo(int what, int extra) throws RemoteException;

    void onError(int error, int extra) throws RemoteException;

    void onDetected(int event, int cardType, Bundle extras) throws RemoteException;

    abstract class Stub extends Binder implements IPosCardListener {
        public IBinder asBinder() {
            return this;
        }
    }
}
