/*
 * Forwards callback calls to a remote EventCallback binder, such as the one BizProviderServiceStub
 * obtains when a client registers. Each method writes the token and its arguments and sends a
 * one-way transaction, code 1 for onEventBatch and 2 for onMessage, matching EventCallbackStub.
 */
package com.dorroro.bizprovider;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

class EventCallbackProxy implements EventCallback {
    private IBinder remote;

    EventCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return this.remote;
    }

    public String getInterfaceDescriptor() {
        return "cn.weipass.service.bizProvider.IEventCallback";
    }

    public void onMessage(String message) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("cn.weipass.service.bizProvider.IEventCallback");
            parcel.writeString(message);
            this.remote.transact(2, parcel, null, 1);
            return;
        } finally {
            parcel.recycle();
        }
    }

    public void onEventBatch(List events, int resultCode)
            throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("cn.weipass.service.bizProvider.IEventCallback");
            // Each list element must be a type Parcel can write; the stub reads the list back with
            // readArrayList before the int.
            parcel.writeList(events);
            parcel.writeInt(resultCode);
            this.remote.transact(1, parcel, null, 1);
            return;
        } finally {
            parcel.recycle();
        }
    }
}
