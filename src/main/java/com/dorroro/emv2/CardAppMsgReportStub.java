/*
 * Receiving side of the report callback interface: subclasses implement onReport, and onTransact
 * unpacks an incoming transaction 1 into an int and a byte array and calls it. asInterface turns a
 * binder into an ICardAppMsgReport. It uses the local object when queryLocalInterface finds one
 * and otherwise wraps the binder in CardAppMsgReportProxy; a null binder gives null.
 */
package com.dorroro.emv2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CardAppMsgReportStub extends Binder implements ICardAppMsgReport {
    private static final String DESCRIPTOR = "com.centerm.dev.emv.IICCardAppMsgReport";
    static final int TRANSACTION_REPORT = 1;

    public CardAppMsgReportStub() {
        // Registers this object under the descriptor so queryLocalInterface in the same process
        // returns it instead of a proxy.
        attachInterface(this, "com.centerm.dev.emv.IICCardAppMsgReport");
    }

    public static ICardAppMsgReport asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iin = binder.queryLocalInterface("com.centerm.dev.emv.IICCardAppMsgReport");
        if (iin == null || !(iin instanceof ICardAppMsgReport)) {
            return new CardAppMsgReportProxy(binder);
        }
        return (ICardAppMsgReport) iin;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case TRANSACTION_REPORT /*1*/:
                // enforceInterface throws SecurityException when the caller's token differs from
                // this descriptor.
                data.enforceInterface("com.centerm.dev.emv.IICCardAppMsgReport");
                onReport(data.readInt(), data.createByteArray());
                reply.writeNoException();
                return true;
            // IBinder.INTERFACE_TRANSACTION
            case 1598968902:
                reply.writeString("com.centerm.dev.emv.IICCardAppMsgReport");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
