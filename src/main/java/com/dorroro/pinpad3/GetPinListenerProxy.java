package com.dorroro.pinpad3;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of IGetPinListener: each call writes the token and its arguments, transacts and reads the
 * exception and the result in the order GetPinListenerStub writes them.
 */
class GetPinListenerProxy implements IGetPinListener {
    private IBinder remote;

    GetPinListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onPinEntered(byte[] pin) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IGetPinListener");
            _data.writeByteArray(pin);
            remote.transact(GetPinListenerStub.transactionOnPinEntered, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void onCancel() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IGetPinListener");
            remote.transact(GetPinListenerStub.transactionOnCancel, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void onError(int code, String msg) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IGetPinListener");
            _data.writeInt(code);
            _data.writeString(msg);
            remote.transact(GetPinListenerStub.transactionOnError, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void onResult(int result) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IGetPinListener");
            _data.writeInt(result);
            remote.transact(GetPinListenerStub.transactionOnResult, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
