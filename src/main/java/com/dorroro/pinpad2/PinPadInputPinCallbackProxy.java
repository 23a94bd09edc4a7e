package com.dorroro.pinpad2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of PinPadInputPinCallback: each call writes the token and its arguments, transacts and reads the
 * exception and the result in the order PinPadInputPinCallbackStub writes them.
 */
class PinPadInputPinCallbackProxy implements PinPadInputPinCallback {
    private IBinder remote;

    PinPadInputPinCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onSuccess() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IPinPadInputPinCallback");
            remote.transact(PinPadInputPinCallbackStub.TRANSACTION_onSuccess, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void onError(byte status, String message) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IPinPadInputPinCallback");
            _data.writeByte(status);
            _data.writeString(message);
            remote.transact(PinPadInputPinCallbackStub.TRANSACTION_onError, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void onData(byte[] data) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IPinPadInputPinCallback");
            _data.writeByteArray(data);
            remote.transact(PinPadInputPinCallbackStub.TRANSACTION_onData, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void onFinish() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.centerm.dev.pinpad.IPinPadInputPinCallback");
            remote.transact(PinPadInputPinCallbackStub.TRANSACTION_onFinish, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
