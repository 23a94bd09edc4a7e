package com.dorroro.printer;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sending side of PrinterStateListener: the printer service reports through this, in the order
 * PrinterStateListenerStub reads.
 */
class PrinterStateListenerProxy implements PrinterStateListener {
    private IBinder remote;

    PrinterStateListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return remote;
    }

    public void onErrorReported(int code, String errMsg) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.centerm.dev.printer.IPrinterStateChangedListener");
            data.writeInt(code);
            data.writeString(errMsg);
            remote.transact(PrinterStateListenerStub.TRANSACTION_onErrorReported, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public void onStateChanged() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.centerm.dev.printer.IPrinterStateChangedListener");
            remote.transact(PrinterStateListenerStub.TRANSACTION_onStateChanged, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
