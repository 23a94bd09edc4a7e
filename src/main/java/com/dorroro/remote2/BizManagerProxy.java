/*
 * Forwards cancel, register and send to a remote BizManagerStub through the IBinder it holds. Each
 * call writes the interface token and then its arguments in the exact order the stub reads them.
 * Every call is one-way with no reply Parcel, so results come back only through the BizCallback or
 * PushCallback binders passed along.
 */
package com.dorroro.remote2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class BizManagerProxy implements BizManager {
    private IBinder remote;

    BizManagerProxy(IBinder iBinder) {
        remote = iBinder;
    }

    public IBinder asBinder() {
        return remote;
    }

    public String getInterfaceDescriptor() {
        return "cn.weipass.service.IBizManager";
    }

    @Override
    public void cancel(String bizId) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("cn.weipass.service.IBizManager");
            parcel.writeString(bizId);
            remote.transact(BizManagerStub.TRANSACTION_cancel, parcel, null, IBinder.FLAG_ONEWAY);
        }finally {
            parcel.recycle();
        }

    }

    @Override
    public void register(String bizId, PushCallback call) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("cn.weipass.service.IBizManager");
            parcel.writeString(bizId);
            // A null callback is written as a null binder. PushCallbackStub.asInterface turns that
            // back into null, so the service receives null too.
            IBinder binder = null;
            if (call != null)
                binder = call.asBinder();
            parcel.writeStrongBinder(binder);
            remote.transact(BizManagerStub.TRANSACTION_register, parcel, null, IBinder.FLAG_ONEWAY);
        }finally{
            parcel.recycle();
        }
    }

    @Override
    public void send(String bizId, byte[] data, BizCallback cb) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("cn.weipass.service.IBizManager");
            parcel.writeString(bizId);
            // The byte array must come before the callback binder, because the stub reads the
            // string, then the array, then the binder.
            parcel.writeByteArray(data);
            IBinder binder = null;
            if (cb != null)
                binder = cb.asBinder();
            parcel.writeStrongBinder(binder);
            remote.transact(BizManagerStub.TRANSACTION_send, parcel, null, IBinder.FLAG_ONEWAY);
        } finally {
            parcel.recycle();
        }
    }
}
