/*
 * Server-side base for IOled. A subclass implements getState and showText, and onTransact unpacks
 * each incoming call, checks the token, invokes the method, and writes a no-exception marker plus
 * the int result.
 */
package com.dorroro.oled;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class OledStub extends Binder implements IOled {

    /**
     * These codes must match what OledProxy sends; FIRST_CALL_TRANSACTION is 1, so showText is 1
     * and getState is 2.
     */
    static final int transactionShowText = (IBinder.FIRST_CALL_TRANSACTION + 0);

    static final int transactionGetState = (IBinder.FIRST_CALL_TRANSACTION + 1);

    private static final String DESCRIPTOR = "com.centerm.dev.oled.IOled";

    public OledStub() {
        this.attachInterface(this, DESCRIPTOR);
    }

    public static IOled asInterface(IBinder binder) {
        if (binder == null) return null;

        IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
        // Returns the local object when caller and service share a process; otherwise it wraps the
        // binder in an OledProxy.
        return (iInterface != null && iInterface instanceof IOled) ? (IOled) iInterface : new OledProxy(binder);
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
            case transactionShowText: {
                data.enforceInterface(DESCRIPTOR);
                // Java evaluates arguments left to right, so the first array read becomes
                // firstRow, matching the proxy's write order.
                int _result = this.showText(data.createByteArray(),data.createByteArray());
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case transactionGetState: {
                data.enforceInterface(DESCRIPTOR);
                int _result = this.getState();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }
}
