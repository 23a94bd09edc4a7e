/*
 * Service side of the printer interface. A subclass supplies the six IPrinter operations, and
 * onTransact decodes each incoming Parcel by transaction code and calls the matching one.
 * Arguments are read in the order PrinterProxy writes them. Each reply carries the no-exception
 * marker, followed by the status int for getStatus. asInterface gives the local object in the same
 * process and a PrinterProxy across processes.
 */
package com.dorroro.printer;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PrinterStub extends Binder implements IPrinter {
    /**
     * PrinterProxy sends these same constants; renumbering only one side would route calls to the
     * wrong method.
     */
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

    public static IPrinter asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
        // queryLocalInterface yields null for a binder from another process, so such callers get a
        // proxy; the instanceof check also rejects a local object of another type.
        if (iin == null || !(iin instanceof IPrinter)) {
            return new PrinterProxy(binder);
        }
        return (IPrinter) iin;
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        Bitmap bitmap;
        Bitmap bitmap2;
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_printBytes:
                // Checks the token PrinterProxy wrote first and throws SecurityException on a
                // mismatch.
                data.enforceInterface(DESCRIPTOR);
                // Java evaluates arguments left to right, so the byte array is read before the
                // listener binder, matching the write order.
                printBytes(data.createByteArray(), PrinterStateListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case TRANSACTION_getStatus:
                data.enforceInterface(DESCRIPTOR);
                int status = getStatus();
                // The no-exception marker must precede the status, because PrinterProxy.getStatus
                // reads in that order.
                reply.writeNoException();
                reply.writeInt(status);
                return true;
            case TRANSACTION_printBitmap:
                data.enforceInterface(DESCRIPTOR);
                // A flag of 0 means no bitmap was sent and null is passed on; otherwise a Bitmap
                // is unparceled from the following data.
                if (data.readInt() != 0) {
                    bitmap2 = Bitmap.CREATOR.createFromParcel(data);
                } else {
                    bitmap2 = null;
                }
                // The mode int sits between the bitmap and the listener binder.
                printBitmap(bitmap2, data.readInt(), PrinterStateListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case TRANSACTION_printBitmapAlt:
                data.enforceInterface(DESCRIPTOR);
                if (data.readInt() != 0) {
                    bitmap = Bitmap.CREATOR.createFromParcel(data);
                } else {
                    bitmap = null;
                }
                printBitmapAlt(bitmap, data.readInt(), PrinterStateListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case TRANSACTION_setParam:
                data.enforceInterface(DESCRIPTOR);
                setParam(data.readInt());
                reply.writeNoException();
                return true;
            case TRANSACTION_printBytesWithMode:
                data.enforceInterface(DESCRIPTOR);
                // Reads bytes, then mode, then listener, as printBytesWithMode writes them.
                printBytesWithMode(data.createByteArray(), data.readInt(), PrinterStateListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
