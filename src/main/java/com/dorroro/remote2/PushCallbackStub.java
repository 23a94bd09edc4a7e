/*
 * Receiving side of PushCallback: a client subclasses it to implement deliverPush, and passes it
 * to BizManager.register so the service can push data. onTransact checks the interface token,
 * reads the byte array and calls deliverPush. asInterface returns the local object when the binder
 * belongs to this process, and otherwise wraps it in PushCallbackProxy.
 */
package com.dorroro.remote2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PushCallbackStub extends Binder implements PushCallback {
    private static final String DESCRIPTOR = "cn.weipass.service.IBizPushCallback";

    public PushCallbackStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static PushCallback asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }

        IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
        if (localInterface == null || !(localInterface instanceof PushCallback)) {
            return new PushCallbackProxy(iBinder);
        } else {
            return (PushCallback) localInterface;
        }

    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case TRANSACTION_deliverPush:
                parcel.enforceInterface(DESCRIPTOR);
                // createByteArray returns null when the sender wrote a null array, so deliverPush
                // implementations must accept null.
                deliverPush(parcel.createByteArray());
                return true;

            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;

            default:
                return super.onTransact(code, parcel, reply, flags);
        }

    }

    static final int TRANSACTION_deliverPush = FIRST_CALL_TRANSACTION;
}
