package com.dorroro.pinpad3;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of ProduceTestCallBack: each call writes the token and its arguments, transacts and reads the
 * exception and the result in the order ProduceTestCallBackStub writes them.
 */
class ProduceTestCallBackProxy implements ProduceTestCallBack {
    private IBinder remote;

    ProduceTestCallBackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onComplete() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IProduceTestCallBack");
            remote.transact(ProduceTestCallBackStub.TRANSACTION_onComplete, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IProduceTestCallBack");
            _data.writeInt(errorCode);
            _data.writeString(errorMessage);
            remote.transact(ProduceTestCallBackStub.TRANSACTION_onError, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void onMessage(String message) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IProduceTestCallBack");
            _data.writeString(message);
            remote.transact(ProduceTestCallBackStub.TRANSACTION_onMessage, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
