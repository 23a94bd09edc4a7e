/*
 * Client-side ICCard that turns each call into a Binder transaction on the remote object and
 * unpacks the reply. Every method obtains a request and a reply Parcel and writes the interface
 * token plus any byte array argument. It then transacts with the matching ICCardStub code and lets
 * readException rethrow a remote failure. Finally it reads the result and recycles both parcels in
 * finally. Argument and result order must match what ICCardStub.onTransact reads and writes.
 */
package com.dorroro.iccard;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorroro.service.DeviceResponse;

class ICCardProxy implements ICCard{
    private IBinder remote;
    ICCardProxy(IBinder remote){
        this.remote = remote;
    }
    @Override
    public int getStatus() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            // Same string as DESCRIPTOR; the stub's enforceInterface rejects the call if the token
            // differs.
            _data.writeInterfaceToken("com.centerm.dev.iccard.IICCard");

            // Flags 0 makes this a blocking two-way call, so _reply is filled by the time transact
            // returns.
            remote.transact(ICCardStub.CODE_GET_STATUS, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public DeviceResponse exchangeApdu(byte[] apdu) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        DeviceResponse _result;
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            _data.writeByteArray(apdu);
            remote.transact(ICCardStub.CODE_EXCHANGE_APDU, _data, _reply, 0);
            _reply.readException();
            // The stub writes 1 before a non-null DeviceResponse and 0 for null, so the parcelable
            // is read only when the flag is nonzero.
            if(0 != _reply.readInt()){
                _result = DeviceResponse.CREATOR.createFromParcel(_reply);
            }else {
                _result = null;
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
    /**
     * Must equal the descriptor ICCardStub attaches and enforces.
     */
    private static final String DESCRIPTOR = "com.centerm.dev.iccard.IICCard";

    @Override
    public int write(byte[] apdu) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            _data.writeByteArray(apdu);
            remote.transact(ICCardStub.CODE_WRITE, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public DeviceResponse powerOn() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        DeviceResponse _result;
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(ICCardStub.CODE_POWER_ON, _data, _reply, 0);
            _reply.readException();
            if(0 != _reply.readInt()){
                _result = DeviceResponse.CREATOR.createFromParcel(_reply);
            }else {
                _result = null;
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int powerOff() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(ICCardStub.CODE_POWER_OFF, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    /**
     * Not part of ICCard; returns the same descriptor that is sent as the interface token.
     */
    public String getInterfaceDescriptor() {
        return "com.centerm.dev.iccard.IICCard";
    }
}
