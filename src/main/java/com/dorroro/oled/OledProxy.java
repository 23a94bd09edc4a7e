/*
 * Client-side IOled, used when asInterface finds no local object. Each call writes the interface
 * token and its arguments into a Parcel and transacts with the matching OledStub code. It waits
 * for the reply, rethrows any remote exception, and reads the int result.
 */
package com.dorroro.oled;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class OledProxy implements IOled {
    private IBinder remote;

    OledProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public int getState() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int response;
        try {
            data.writeInterfaceToken(getDescriptor());
            remote.transact(OledStub.transactionGetState, data, reply, 0);
            // Must come before readInt, because the stub writes the no-exception marker first and
            // the result after it.
            reply.readException();
            response = reply.readInt();
        } finally {
            // Recycling in finally returns both parcels to the pool even when transact throws.
            reply.recycle();
            data.recycle();
        }

        return response;
    }

    @Override
    public int showText(byte[] firstRow,byte[] secondRow) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        int response;
        try {
            data.writeInterfaceToken(getDescriptor());
            data.writeByteArray(firstRow);
            data.writeByteArray(secondRow);
            remote.transact(OledStub.transactionShowText, data, reply, 0);
            reply.readException();
            response = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return response;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public String getDescriptor() {
        // Must equal OledStub's DESCRIPTOR, because the receiving side enforces this token on
        // every call.
        return "com.centerm.dev.oled.IOled";
    }
}
