/*
 * Writes the interface token and the byte array into a Parcel and sends it one-way to a
 * PushCallbackStub through the IBinder it holds. deliverPush therefore returns without waiting,
 * and without learning whether the receiver failed.
 */
package com.dorroro.remote2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class PushCallbackProxy implements PushCallback {
    private IBinder remote;

    PushCallbackProxy(IBinder iBinder) {
        remote = iBinder;
    }

    public IBinder asBinder() {
        return remote;
    }

    public String getInterfaceDescriptor() {
        return "cn.weipass.service.IBizPushCallback";
    }

    @Override
    public void deliverPush(byte[] data) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("cn.weipass.service.IBizPushCallback");
            parcel.writeByteArray(data);
            remote.transact(PushCallbackStub.TRANSACTION_deliverPush, parcel, null, IBinder.FLAG_ONEWAY);
        } finally {
            parcel.recycle();
        }
    }
}
