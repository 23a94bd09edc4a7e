package com.dorroro.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PrinterStateListenerStub extends Binder implements PrinterStateListener {
    static final int TRANSACTION_onErrorReported = 2;
    static final int TRANSACTION_onStateChanged = 1;
    private static final String DESCRIPTOR = "com.centerm.dev.printer.IPrinterStateChangedListener";

    public PrinterStateListenerStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static PrinterStateListener asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
        if (queryLocalInterface == null || !(queryLocalInterface instanceof PrinterStateListener)) {
            return new PrinterStateListenerProxy(iBinder);
        }
        return (PrinterStateListener) queryLocalInterface;
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        switch (i) {
            case INTERFACE_TRANSACTION /*1598968902*/:
                parcel2.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_onStateChanged /*1*/:
                parcel.enforceInterface(DESCRIPTOR);
                onStateChanged();
                parcel2.writeNoException();
                return true;
            case TRANSACTION_onErrorReported /*2*/:
                parcel.enforceInterface(DESCRIPTOR);
                onErrorReported(parcel.readInt(), parcel.readString());
                parcel2.writeNoException();
                return true;
            default:
                return super.onTransact(i, parcel, parcel2, i2);
        }
    }
}
