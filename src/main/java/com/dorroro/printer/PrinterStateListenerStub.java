/*
 * Receiving side of the printer callback. A subclass implements the two PrinterStateListener
 * methods, and onTransact unpacks each incoming call and dispatches to them. asInterface returns
 * the local object when the binder lives in this process and otherwise wraps it in
 * PrinterStateListenerProxy.
 */
package com.dorroro.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PrinterStateListenerStub extends Binder implements PrinterStateListener {
    /**
     * These codes must match whatever the sending side uses for each callback.
     */
    static final int TRANSACTION_onErrorReported = 2;
    static final int TRANSACTION_onStateChanged = 1;
    private static final String DESCRIPTOR = "com.centerm.dev.printer.IPrinterStateChangedListener";

    public PrinterStateListenerStub() {
        // Registers this object under DESCRIPTOR so queryLocalInterface finds it within the same
        // process.
        attachInterface(this, DESCRIPTOR);
    }

    public static PrinterStateListener asInterface(IBinder binder) {
        // A null binder, sent for a null listener, maps back to null.
        if (binder == null) {
            return null;
        }
        IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
        if (iin == null || !(iin instanceof PrinterStateListener)) {
            return new PrinterStateListenerProxy(binder);
        }
        return (PrinterStateListener) iin;
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_onStateChanged:
                data.enforceInterface(DESCRIPTOR);
                onStateChanged();
                reply.writeNoException();
                return true;
            case TRANSACTION_onErrorReported:
                data.enforceInterface(DESCRIPTOR);
                // Reads the int code before the message string, so the sender must write them in
                // that order.
                onErrorReported(data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            default:
                // Unrecognized codes fall through to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
