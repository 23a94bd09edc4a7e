/*
 * Client-side proxy that turns each PsamCardInterface call into a synchronous Binder transaction
 * on the remote object. Each method obtains a request and a reply Parcel, writes the interface
 * token and the arguments, and transacts with the matching PsamCardStub code. It then rethrows any
 * server exception through readException, reads the result and recycles both parcels in a finally
 * block. Object results are preceded by an int marker: nonzero means a DeviceResponse follows,
 * zero means null.
 */
package com.dorroro.psamcard;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorroro.service.DeviceResponse;

/**
 * psamCard设备对象实现类
 */
class PsamCardProxy implements PsamCardInterface {
    private IBinder remote;

    PsamCardProxy(IBinder remote) {
        this.remote = remote;
    }

    public int getSlotStatus(byte cardType) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        int _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.psamcard.IPSAMCard");
            _data.writeByte(cardType);
            // Flag 0 makes the call two-way, so transact blocks until the server replies.
            this.remote.transact(PsamCardStub.TRANSACTION_getSlotStatus, _data, _reply, 0);
            // Throws here if the server wrote an exception instead of writeNoException, before any
            // result is read.
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }

        return _result;
    }

    public DeviceResponse powerOn() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        DeviceResponse _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.psamcard.IPSAMCard");
            this.remote.transact(PsamCardStub.TRANSACTION_powerOn, _data, _reply, 0);
            _reply.readException();
            // Matches the stub's writeInt(1) or writeInt(0) written ahead of the optional
            // DeviceResponse.
            if (_reply.readInt() != 0) {
                _result = (DeviceResponse) DeviceResponse.CREATOR.createFromParcel(_reply);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    public DeviceResponse transceive(byte[] data) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        DeviceResponse _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.psamcard.IPSAMCard");
            // writeByteArray also records the length, or a null array, so the stub's
            // createByteArray restores the same contents.
            _data.writeByteArray(data);
            this.remote.transact(PsamCardStub.TRANSACTION_transceive, _data, _reply, 0);
            _reply.readException();
            if (_reply.readInt() != 0) {
                _result = (DeviceResponse) DeviceResponse.CREATOR.createFromParcel(_reply);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    public IBinder asBinder() {
        return this.remote;
    }

    public int setSlotPower(byte state) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        int _result;
        try {
            _data.writeInterfaceToken("com.centerm.dev.psamcard.IPSAMCard");
            _data.writeByte(state);
            this.remote.transact(PsamCardStub.TRANSACTION_setSlotPower, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }

        return _result;
    }

    public String getInterfaceDescriptor() {
        return "com.centerm.dev.psamcard.IPSAMCard";
    }
}
