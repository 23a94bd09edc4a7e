package com.dorroro.oled;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of IOled. Each call marshals its arguments and blocks until the reply arrives,
 * because flag 0 is not one-way.
 */
class OledProxy implements IOled {
    private IBinder remote;

    OledProxy(IBinder remote1) {
        this.remote = remote1;
    }

    @Override
    public int getState() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        int response;
        try {
            parcel.writeInterfaceToken(getDescriptor());
            remote.transact(OledStub.transactionGetState, parcel, parcel1, 0);
            // Rethrows any exception recorded by the remote side before the int result is read.
            parcel1.readException();
            response = parcel1.readInt();
        } finally {
            parcel1.recycle();
            parcel.recycle();
        }

        return response;
    }

    @Override
    public int showText(byte[] firstRow,byte[] secondRow) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();

        int response;
        try {
            parcel.writeInterfaceToken(getDescriptor());
            parcel.writeByteArray(firstRow);
            parcel.writeByteArray(secondRow);
            remote.transact(OledStub.transactionShowText, parcel, parcel1, 0);
            parcel1.readException();
            response = parcel1.readInt();
        } finally {
            parcel1.recycle();
            parcel.recycle();
        }
        return response;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * Duplicates the descriptor in OledStub; the two strings must stay identical.
     */
    public String getDescriptor() {
        return "com.centerm.dev.oled.IOled";
    }
}
