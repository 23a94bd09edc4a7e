/*
 * Client side of the barcode binder interface: each call writes the interface token into a pooled
 * parcel, sends a numbered transaction to the remote binder and reads the reply in the layout the
 * stub writes.
 */
package com.dorroro.barcode;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorroro.service.DeviceResponse;

class BarCodeProxy implements BarCode {
    private IBinder remote;

    BarCodeProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public DeviceResponse scan()
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        DeviceResponse _result;
        try {
            // The token must equal the stub's descriptor, because the receiving side checks it
            // with enforceInterface before acting.
            _data.writeInterfaceToken(getInterfaceDescriptor());
            remote.transact(BarCodeStub.SCAN_TRANSACTION, _data, _reply, 0);
            _reply.readException();
            // The stub writes 1 before a present response and 0 for null, so this flag decides
            // whether a response follows.
            if ((0 != _reply.readInt())) {
                _result = (DeviceResponse) DeviceResponse.CREATOR.createFromParcel(_reply);
            } else {
                _result = null;
            }
        } finally {
            // Parcels come from a pool and are returned here even when transact or readException
            // throws.
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public void cancel()
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(getInterfaceDescriptor());
            remote.transact(BarCodeStub.CANCEL_TRANSACTION, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    public String getInterfaceDescriptor() {
        return "com.centerm.dev.barcode.IBarCode";
    }
}
