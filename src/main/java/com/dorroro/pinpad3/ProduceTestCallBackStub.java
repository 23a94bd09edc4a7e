package com.dorroro.pinpad3;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Service side of ProduceTestCallBack: subclasses implement the methods, and onTransact unpacks each call in
 * the order ProduceTestCallBackProxy writes it.
 */
public abstract class ProduceTestCallBackStub extends Binder implements ProduceTestCallBack {
    private static final String DESCRIPTOR = "com.centerm.dev.pinpad.IProduceTestCallBack";
    static final int TRANSACTION_onComplete = IBinder.FIRST_CALL_TRANSACTION + 0;
    static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_onMessage = IBinder.FIRST_CALL_TRANSACTION + 2;

    public ProduceTestCallBackStub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * A binder of this process gives the object itself; any other is wrapped in a proxy.
     */
    public static ProduceTestCallBack asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
        if (iin instanceof ProduceTestCallBack) {
            return (ProduceTestCallBack) iin;
        }
        return new ProduceTestCallBackProxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_onComplete: {
                data.enforceInterface(DESCRIPTOR);
                onComplete();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onError: {
                data.enforceInterface(DESCRIPTOR);
                onError(data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onMessage: {
                data.enforceInterface(DESCRIPTOR);
                onMessage(data.readString());
                reply.writeNoException();
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }
}
