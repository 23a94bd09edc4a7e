package com.dorroro.bizprovider;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

class BizProviderServiceProxy implements BizProviderService {
    /**
     * Binder of the remote service; every call is sent through it, and asBinder hands it back
     * unchanged.
     */
    private IBinder remote;

    BizProviderServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return this.remote;
    }

    public String getInterfaceDescriptor() {
        return "cn.weipass.service.bizProvider.IBizProviderService";
    }

    public void uploadRecord(int deviceType, String responseID,
                             @SuppressWarnings("rawtypes") Map data, String deviceID,
                             String deviceModel) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("cn.weipass.service.bizProvider.IBizProviderService");
            parcel.writeInt(deviceType);
            parcel.writeString(responseID);
            parcel.writeMap(data);
            parcel.writeString(deviceID);
            parcel.writeString(deviceModel);
            // Code 3 selects uploadRecord in the stub; flag 1 makes the call one-way, which is why
            // the reply parcel is null.
            this.remote.transact(3, parcel, null, 1);
            return;
        } finally {
            // The request parcel goes back to the pool even when transact throws.
            parcel.recycle();
        }
    }

    public void cancelRequest(String responseID) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("cn.weipass.service.bizProvider.IBizProviderService");
            parcel.writeString(responseID);
            this.remote.transact(4, parcel, null, 1);
            return;
        } finally {
            parcel.recycle();
        }
    }

    public void setStatus(String responseID, int status) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("cn.weipass.service.bizProvider.IBizProviderService");
            parcel.writeString(responseID);
            parcel.writeInt(status);
            this.remote.transact(2, parcel, null, 1);
            return;
        } finally {
            parcel.recycle();
        }
    }

    public void registerCallback(String responseID,
                                 EventCallback callback) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("cn.weipass.service.bizProvider.IBizProviderService");
            parcel.writeString(responseID);
            // A null callback is sent as a null binder, which EventCallbackStub.asInterface on the
            // service side turns back into null.
            IBinder callbackBinder = null;
            if (callback != null)
                callbackBinder = callback.asBinder();
            parcel.writeStrongBinder(callbackBinder);
            this.remote.transact(1, parcel, null, 1);
            return;
        } finally {
            parcel.recycle();
        }
    }
}
