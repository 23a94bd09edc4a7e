/*
 * Receiving side of the PIN-entry listener. A subclass implements the four IGetPinListener
 * callbacks. onTransact verifies the interface token, unpacks each call's arguments and invokes
 * the matching callback. Replies carry only a no-exception marker, since every callback is void.
 */
package com.dorroro.pinpad3;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class GetPinListenerStub extends Binder implements IGetPinListener {

    private static final String DESCRIPTOR = "com.centerm.dev.pinpad.IGetPinListener";

    /**
     * Codes 1 to 4 in this order must match what callers send; the switch below lists them in a
     * different order, which has no effect.
     */
    static final int transactionOnPinEntered = (IBinder.FIRST_CALL_TRANSACTION + 0);

    static final int transactionOnCancel = (IBinder.FIRST_CALL_TRANSACTION + 1);

    static final int transactionOnError = (IBinder.FIRST_CALL_TRANSACTION + 2);

    static final int transactionOnResult = (IBinder.FIRST_CALL_TRANSACTION + 3);

    public GetPinListenerStub() {
        this.attachInterface(this, DESCRIPTOR);
    }

    public static IGetPinListener asInterface(IBinder iBinder) {
        if (iBinder == null) return null;

        IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
        // A local implementation is used directly; a remote binder gets a GetPinListenerProxy
        // wrapper.
        return (iInterface != null && iInterface instanceof IGetPinListener) ? (IGetPinListener) iInterface : new GetPinListenerProxy(iBinder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case transactionOnPinEntered:
                data.enforceInterface(DESCRIPTOR);
                this.onPinEntered(data.createByteArray());
                reply.writeNoException();
                return true;
            case transactionOnError:
                data.enforceInterface(DESCRIPTOR);
                // The int code is read before the message string, so senders must write the code
                // first.
                this.onError(data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            case transactionOnResult:
                data.enforceInterface(DESCRIPTOR);
                this.onResult(data.readInt());
                reply.writeNoException();
                return true;
            case transactionOnCancel:
                data.enforceInterface(DESCRIPTOR);
                this.onCancel();
                reply.writeNoException();
                return true;
        }
        // Any other code falls through to Binder.onTransact.
        return super.onTransact(code, data, reply, flags);
    }
}
