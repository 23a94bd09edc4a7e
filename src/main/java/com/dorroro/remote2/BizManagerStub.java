/*
 * Receiving side of BizManager: a service subclasses it to implement send, register and cancel,
 * and onTransact decodes each incoming Parcel and calls them. asInterface returns a local
 * implementation directly when one is attached in this process, and otherwise wraps the binder in
 * BizManagerProxy. Callback binders that arrive in a call are turned back into BizCallback or
 * PushCallback through their stubs' asInterface. This gives the service objects it can call later.
 */
package com.dorroro.remote2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BizManagerStub extends Binder implements BizManager {
    private static final String DESCRIPTOR = "cn.weipass.service.IBizManager";

    public BizManagerStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static BizManager asInterface(IBinder iBinder) {

        if (iBinder == null) {
            return null;
        }
        IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
        if (localInterface == null || !(localInterface instanceof BizManager)) {
            return new BizManagerProxy(iBinder);
        }
        return (BizManager) localInterface;
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, android.os.Parcel parcel, android.os.Parcel reply, int flags) throws android.os.RemoteException {
        switch (code) {
            case TRANSACTION_send:
                parcel.enforceInterface(DESCRIPTOR);
                // Java evaluates arguments left to right, so the reads follow the order
                // BizManagerProxy.send writes them. Reordering these reads would misparse the
                // Parcel.
                send(parcel.readString(), parcel.createByteArray(), BizCallbackStub.asInterface(parcel.readStrongBinder()));
                return true;

            case TRANSACTION_register:
                parcel.enforceInterface(DESCRIPTOR);
                register(parcel.readString(), PushCallbackStub.asInterface(parcel.readStrongBinder()));
                return true;

            case TRANSACTION_cancel:
                parcel.enforceInterface(DESCRIPTOR);
                cancel(parcel.readString());
                return true;

            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;

            default:
                return super.onTransact(code, parcel, reply, flags);
        }
    }

    /**
     * Both sides must use the same numbering; reordering these values changes which method a
     * peer's call reaches.
     */
    static final int TRANSACTION_send = FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_register = FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_cancel = FIRST_CALL_TRANSACTION + 2;
}
