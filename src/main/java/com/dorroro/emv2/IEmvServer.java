/*
 * Binder interface returning the three sub-service binders: card, contactless and kernel.
 */
package com.dorroro.emv2;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IEmvServer extends IInterface {
    IBinder getCardBinder() throws RemoteException;

    IBinder getContactlessBinder() throws RemoteException;

    IBinder getKernelBinder() throws RemoteException;
}
