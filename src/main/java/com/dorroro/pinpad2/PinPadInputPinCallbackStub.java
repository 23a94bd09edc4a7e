package com.dorroro.pinpad2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Service side of PinPadInputPinCallback: subclasses implement the methods, and onTransact unpacks each call in
 * the order PinPadInputPinCallbackProxy writes it.
 */
public abstract class PinPadInputPinCallbackStub extends Binder implements PinPadInputPinCallback {
    private static final String DESCRIPTOR = "com.centerm.dev.pinpad.IPinPadInputPinCallback";
    static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION + 0;
    static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_onData = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_onFinish = IBinder.FIRST_CALL_TRANSACTION + 3;

    public PinPadInputPinCallbackStub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * A binder of this process gives the object itself; any other is wrapped in a proxy.
     */
    public static PinPadInputPinCallback asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
        if (iin instanceof PinPadInputPinCallback) {
            return (PinPadInputPinCallback) iin;
        }
        return new PinPadInputPinCallbackProxy(binder);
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
            case TRANSACTION_onSuccess: {
                data.enforceInterface(DESCRIPTOR);
                onSuccess();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onError: {
                data.enforceInterface(DESCRIPTOR);
                onError(data.readByte(), data.readString());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onData: {
                data.enforceInterface(DESCRIPTOR);
                onData(data.createByteArray());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onFinish: {
                data.enforceInterface(DESCRIPTOR);
                onFinish();
                reply.writeNoException();
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }
}
