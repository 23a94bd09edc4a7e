/*
 * Service side of the barcode binder interface: a subclass supplies scan and cancel, and
 * onTransact unpacks each incoming transaction code, calls the matching method and writes the
 * reply that the proxy reads. asInterface picks between the local object and a proxy.
 */
package com.dorroro.barcode;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.dorroro.service.DeviceResponse;

/**
 * 条码接口
 **/

public abstract class BarCodeStub extends Binder implements BarCode {
    public BarCodeStub() {
        // Registering the descriptor lets queryLocalInterface return this object to callers in the
        // same process.
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * These codes must match the ones the proxy sends; unknown codes fall through to Binder's
     * default handling.
     */
    static final int SCAN_TRANSACTION = IBinder.FIRST_CALL_TRANSACTION;
    static final int CANCEL_TRANSACTION = IBinder.FIRST_CALL_TRANSACTION + 1;
    private static final String DESCRIPTOR = "com.centerm.dev.barcode.IBarCode";

    public static BarCode asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        } else {
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Same-process callers get the object itself with no marshalling; otherwise calls go
            // through a proxy.
            return ((iin != null) && (iin instanceof BarCode)) ? ((BarCode) iin) : (new BarCodeProxy(obj));
        }
    }


    @Override
    public IBinder asBinder() {
        return this;
    }


    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case SCAN_TRANSACTION: {
                data.enforceInterface(DESCRIPTOR);
                DeviceResponse _result = this.scan();
                reply.writeNoException();
                // A leading 1 or 0 marks whether a response follows, so null survives the round
                // trip.
                if ((_result != null)) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }

                return true;
            }
            case CANCEL_TRANSACTION: {
                data.enforceInterface(DESCRIPTOR);
                this.cancel();
                reply.writeNoException();
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }
}
