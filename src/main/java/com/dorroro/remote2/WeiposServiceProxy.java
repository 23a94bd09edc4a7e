/*
 * Makes each WeiposService call a synchronous Binder transaction on the IBinder it holds. Every
 * method writes the interface token and its arguments, then waits for the reply. It calls
 * readException to rethrow any exception the service reported, then reads the result. Both Parcels
 * are recycled in finally. Unlike the Biz proxies, these calls block the calling thread until the
 * service answers.
 */
package com.dorroro.remote2;

import android.app.Notification;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

class WeiposServiceProxy implements WeiposService {
    private IBinder remote;

    WeiposServiceProxy(IBinder iBinder) {
        remote = iBinder;
    }

    @Override
    public IBinder getService(String serviceId) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("cn.weipass.service.IWeiposService");
            parcel.writeString(serviceId);
            // Flag 0 makes this a two-way call, so transact blocks until the reply Parcel is
            // filled.
            remote.transact(WeiposServiceStub.TRANSACTION_getService, parcel, reply, 0);
            reply.readException();
            // Null when the service wrote no binder for this id.
            IBinder result = reply.readStrongBinder();
            return result;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public String getVersion() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("cn.weipass.service.IWeiposService");
            remote.transact(WeiposServiceStub.TRANSACTION_getVersion, parcel, reply, 0);
            reply.readException();
            String version = reply.readString();
            return version;
        } finally {
            reply.recycle();
            parcel.recycle();
        }

    }

    @Override
    public void showNotification(int id, Notification notification) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("cn.weipass.service.IWeiposService");
            parcel.writeInt(id);

            // An int flag comes before the Notification so that null can be sent. 0 means absent;
            // 1 means the Notification's own fields follow, which the stub reads back through
            // Notification.CREATOR.
            if (notification != null) {
                parcel.writeInt(1);
                notification.writeToParcel(parcel, 0);
            } else {
                parcel.writeInt(0);
            }

            remote.transact(WeiposServiceStub.TRANSACTION_showNotification, parcel, reply, 0);
            // The reply carries only the exception header, so this call waits for completion and
            // surfaces errors but returns nothing.
            reply.readException();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public List getStringList() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("cn.weipass.service.IWeiposService");
            remote.transact(WeiposServiceStub.TRANSACTION_getStringList, parcel, reply, 0);
            reply.readException();
            // createStringArrayList yields null if the service wrote a null list, so callers must
            // handle a null result.
            ArrayList strings = reply.createStringArrayList();
            return strings;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public void removeService(String serviceId) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("cn.weipass.service.IWeiposService");
            parcel.writeString(serviceId);
            remote.transact(WeiposServiceStub.TRANSACTION_removeService, parcel, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    public String getInterfaceDescriptor() {
        return "cn.weipass.service.IWeiposService";
    }
}
