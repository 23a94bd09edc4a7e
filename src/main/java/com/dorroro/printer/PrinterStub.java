package com.dorroro.printer;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PrinterStub extends Binder implements IPrinter {
    static final int TRANSACTION_getStatus = 2;
    static final int TRANSACTION_printBitmap = 3;
    static final int TRANSACTION_printBitmapAlt = 4;
    static final int TRANSACTION_printBytes = 1;
    static final int TRANSACTION_printBytesWithMode = 6;
    static final int TRANSACTION_setParam = 5;
    private static final String DESCRIPTOR = "com.centerm.dev.printer.IPrinter";

    public PrinterStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static IPrinter asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
        if (queryLocalInterface == null || !(queryLocalInterface instanceof IPrinter)) {
            return new PrinterProxy(iBinder);
        }
        return (IPrinter) queryLocalInterface;
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        Bitmap bitmap;
        Bitmap bitmap2;
        switch (i) {
            case INTERFACE_TRANSACTION /*1598968902*/:
                parcel2.writeString(DESCRIPTOR);
                return true;
            case 1:
                parcel.enforceInterface(DESCRIPTOR);
                printBytes(parcel.createByteArray(), PrinterStateListenerStub.asInterface(parcel.readStrongBinder()));
                parcel2.writeNoException();
                return true;
            case 2:
                parcel.enforceInterface(DESCRIPTOR);
                int xstatus = getStatus();
                parcel2.writeNoException();
                parcel2.writeInt(xstatus);
                return true;
            case 3:
                parcel.enforceInterface(DESCRIPTOR);
                if (parcel.readInt() != 0) {
                    bitmap2 = (Bitmap) Bitmap.CREATOR.createFromParcel(parcel);
                } else {
                    bitmap2 = null;
                }
                printBitmap(bitmap2, parcel.readInt(), PrinterStateListenerStub.asInterface(parcel.readStrongBinder()));
                parcel2.writeNoException();
                return true;
            case 4:
                parcel.enforceInterface(DESCRIPTOR);
                if (parcel.readInt() != 0) {
                    bitmap = (Bitmap) Bitmap.CREATOR.createFromParcel(parcel);
                } else {
                    bitmap = null;
                }
                printBitmapAlt(bitmap, parcel.readInt(), PrinterStateListenerStub.asInterface(parcel.readStrongBinder()));
                parcel2.writeNoException();
                return true;
            case TRANSACTION_setParam /*5*/:
                parcel.enforceInterface(DESCRIPTOR);
                setParam(parcel.readInt());
                parcel2.writeNoException();
                return true;
            case TRANSACTION_printBytesWithMode /*6*/:
                parcel.enforceInterface(DESCRIPTOR);
                printBytesWithMode(parcel.createByteArray(), parcel.readInt(), PrinterStateListenerStub.asInterface(parcel.readStrongBinder()));
                parcel2.writeNoException();
                return true;
            default:
                return super.onTransact(i, parcel, parcel2, i2);
        }
    }
}
