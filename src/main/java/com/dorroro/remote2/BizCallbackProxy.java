/*
 * Sends BizCallback calls to a BizCallbackStub in another process through the IBinder it holds.
 * Each method writes the interface token, then its one argument, and sends the call one-way.
 * Because the call is one-way, transact returns without waiting for a reply, and a failure on the
 * receiving side never shows up here. The Parcel is recycled in finally, so it goes back to the
 * pool even when transact throws.
 */
package com.dorroro.remote2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class BizCallbackProxy implements BizCallback {
    private IBinder remote;

    BizCallbackProxy(IBinder iBinder) {
        remote = iBinder;
    }

    public IBinder asBinder() {
        return remote;
    }

    public String getInterfaceDescriptor() {
        return "cn.weipass.service.IBizCallback";
    }

    @Override
    public void deliverData(byte[] data) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("cn.weipass.service.IBizCallback");
            parcel.writeByteArray(data);
            remote.transact(BizCallbackStub.TRANSACTION_deliverData, parcel, null, IBinder.FLAG_ONEWAY);
        } finally {
            parcel.recycle();
        }

    }

    @Override
    public void deliverText(String text) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("cn.weipass.service.IBizCallback");
            parcel.writeString(text);
            remote.transact(BizCallbackStub.TRANSACTION_deliverText, parcel, null, IBinder.FLAG_ONEWAY);
        } finally {
            parcel.recycle();
        }
    }
}
