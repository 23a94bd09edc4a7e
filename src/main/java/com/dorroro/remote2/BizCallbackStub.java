/*
 * Receiving side of BizCallback: subclasses implement deliverData and deliverText, and onTransact
 * unpacks each incoming Parcel and calls the matching method. asInterface turns an IBinder into a
 * BizCallback. It returns the object itself when that object lives in this process, and otherwise
 * wraps the binder in BizCallbackProxy. The descriptor and transaction codes must match what
 * BizCallbackProxy writes, or enforceInterface rejects the call or it reaches the wrong method.
 */
package com.dorroro.remote2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BizCallbackStub extends Binder implements BizCallback {
    private static final String DESCRIPTOR = "cn.weipass.service.IBizCallback";

    public BizCallbackStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static BizCallback asInterface(IBinder iBinder) {

        if (iBinder == null) {
            return null;
        }
        // queryLocalInterface finds the object only when this binder was created in the same
        // process, where the constructor's attachInterface registered it. In that case calls go
        // straight to the object and skip Parcel marshalling.
        IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
        if (localInterface == null || !(localInterface instanceof BizCallback)) {
            return new BizCallbackProxy(iBinder);
        }
        return (BizCallback) localInterface;
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case TRANSACTION_deliverData:
                parcel.enforceInterface(DESCRIPTOR);
                deliverData(parcel.createByteArray());
                return true;

            case TRANSACTION_deliverText:
                parcel.enforceInterface(DESCRIPTOR);
                deliverText(parcel.readString());
                return true;

            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;

            default:
                return super.onTransact(code, parcel, reply, flags);
        }

    }

    static final int TRANSACTION_deliverData = FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_deliverText = FIRST_CALL_TRANSACTION + 1;
}
