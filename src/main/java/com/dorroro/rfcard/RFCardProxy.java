/*
 * Client-side binder proxy for the card service. Each call obtains a request and a reply Parcel,
 * writes the interface token and any byte-array or listener argument, runs a synchronous transact
 * with the matching RFCardStub code, rethrows any exception the service reported, then reads the
 * result before recycling both parcels. Int results come back as a bare int, while DeviceResponse
 * results are preceded by a presence flag, mirroring how RFCardStub writes them.
 */
package com.dorroro.rfcard;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorroro.service.DeviceResponse;

class RFCardProxy implements RFCard {
    /**
     * Binder for the remote service object, handed in by RFCardStub.asInterface when the service
     * is not in this process.
     */
    private IBinder remote;

    RFCardProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public int getType() throws RemoteException {
        // Both parcels come from the shared pool and are recycled in finally, so they go back even
        // if transact or readException throws.
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            // The token must equal the descriptor RFCardStub checks with enforceInterface, or the
            // service rejects the call with a SecurityException.
            _data.writeInterfaceToken(getInterfaceDescriptor());
            // Flag 0 makes the call two-way and blocking: the thread waits until the service has
            // filled _reply.
            this.remote.transact(RFCardStub.TRANSACTION_getType, _data, _reply, 0);
            // Must run before reading the result: it consumes the exception header RFCardStub
            // writes with writeNoException and rethrows a reported exception here instead.
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int activate() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken(getInterfaceDescriptor());
            this.remote.transact(RFCardStub.TRANSACTION_activate, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int sendCommand(byte[] data) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken(getInterfaceDescriptor());
            _data.writeByteArray(data);
            this.remote.transact(RFCardStub.TRANSACTION_sendCommand, _data, _reply, 0);
            _reply.readException();
            // sendCommand and sendBuffer share this shape and differ only in their transaction
            // code.
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    /**
     * Same request shape as sendCommand, but the reply carries a DeviceResponse instead of a bare
     * status int.
     */
    @Override
    public DeviceResponse transmit(byte[] data) throws RemoteException {
        DeviceResponse _result;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(getInterfaceDescriptor());
            // A null array is written as length -1 and arrives at the stub as null from
            // createByteArray.
            _data.writeByteArray(data);
            this.remote.transact(RFCardStub.TRANSACTION_transmit, _data, _reply, 0);
            _reply.readException();
            // A nonzero flag means a DeviceResponse follows; zero means the service returned null,
            // so this method also returns null and callers must handle it.
            if (_reply.readInt() != 0) {
                _result = DeviceResponse.CREATOR.createFromParcel(_reply);
            } else {
                _result = null;
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public DeviceResponse exchangeData(byte[] data) throws RemoteException {
        DeviceResponse _result;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(getInterfaceDescriptor());
            _data.writeByteArray(data);
            this.remote.transact(RFCardStub.TRANSACTION_exchangeData, _data, _reply, 0);
            _reply.readException();
            if (_reply.readInt() != 0) {
                // Reads the DeviceResponse through its CREATOR from the current reply position,
                // right after the flag.
                _result = DeviceResponse.CREATOR.createFromParcel(_reply);
            } else {
                _result = null;
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    /**
     * Carries no arguments, so the request holds only the interface token.
     */
    @Override
    public int getStatus() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken(getInterfaceDescriptor());
            this.remote.transact(RFCardStub.TRANSACTION_getStatus, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public DeviceResponse transceive(byte[] data) throws RemoteException {
        DeviceResponse _result;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(getInterfaceDescriptor());
            _data.writeByteArray(data);
            this.remote.transact(RFCardStub.TRANSACTION_transceive, _data, _reply, 0);
            _reply.readException();
            if (_reply.readInt() != 0) {
                _result = DeviceResponse.CREATOR.createFromParcel(_reply);
            } else {
                _result = null;
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int sendBuffer(byte[] data) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken(getInterfaceDescriptor());
            _data.writeByteArray(data);
            this.remote.transact(RFCardStub.TRANSACTION_sendBuffer, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    /**
     * Returns the remote binder, not this object, since the proxy is not itself a Binder.
     */
    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public DeviceResponse getCardInfo() throws RemoteException {
        DeviceResponse _result;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(getInterfaceDescriptor());
            // getCardInfo and readCard send only the token; the card data comes back inside the
            // DeviceResponse.
            this.remote.transact(RFCardStub.TRANSACTION_getCardInfo, _data, _reply, 0);
            _reply.readException();
            if (_reply.readInt() != 0) {
                _result = DeviceResponse.CREATOR.createFromParcel(_reply);
            } else {
                _result = null;
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public DeviceResponse readCard() throws RemoteException {
        DeviceResponse _result;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(getInterfaceDescriptor());
            this.remote.transact(RFCardStub.TRANSACTION_readCard, _data, _reply, 0);
            _reply.readException();
            if (_reply.readInt() != 0) {
                _result = DeviceResponse.CREATOR.createFromParcel(_reply);
            } else {
                _result = null;
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public DeviceResponse registerListener(CardStateListener listener) throws RemoteException {
        DeviceResponse _result;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(getInterfaceDescriptor());
            // The listener travels as a binder reference, not a copy, so the service can call back
            // through it; a null listener is sent as a null binder.
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            this.remote.transact(RFCardStub.TRANSACTION_registerListener, _data, _reply, 0);
            _reply.readException();
            if (_reply.readInt() != 0) {
                _result = DeviceResponse.CREATOR.createFromParcel(_reply);
            } else {
                _result = null;
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    /**
     * Only the exception header is read, since stopSearch returns nothing; an exception reported
     * by the service still surfaces here.
     */
    @Override
    public void stopSearch() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(getInterfaceDescriptor());
            this.remote.transact(RFCardStub.TRANSACTION_stopSearch, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Must stay identical to RFCardStub's DESCRIPTOR, since the stub compares the token written
     * from this value.
     */
    public String getInterfaceDescriptor() {
        return "com.centerm.dev.rfcard.IRFCard";
    }
}
