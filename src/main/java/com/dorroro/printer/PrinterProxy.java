/*
 * Client side of the printer binder interface. Each IPrinter call is packed into a Parcel and sent
 * synchronously through the remote IBinder, with the interface token first and then the arguments.
 * The arguments go in exactly the order PrinterStub.onTransact reads them, under PrinterStub's
 * transaction codes, so the two classes must change together. After each transact, readException
 * rethrows any exception the service reported. Both parcels are recycled in finally, whether or
 * not the call succeeds.
 */
package com.dorroro.printer;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class PrinterProxy implements IPrinter {
    /**
     * Binder of the service; every call goes through it, and asBinder returns it.
     */
    private IBinder remote;

    PrinterProxy(IBinder remote) {
        this.remote = remote;
    }

    public void printBytes(byte[] bytes, PrinterStateListener printerStateListener) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(getInterfaceDescriptor());
            // A null array is written as a null marker and arrives as null on the service side.
            data.writeByteArray(bytes);
            IBinder iBinder = null;
            // A null listener is sent as a null binder, which PrinterStateListenerStub.asInterface
            // turns back into null.
            if (printerStateListener != null) {
                iBinder = printerStateListener.asBinder();
            }
            data.writeStrongBinder(iBinder);
            this.remote.transact(PrinterStub.TRANSACTION_printBytes, data, reply, 0);
            // Throws here if the service recorded an exception; nothing else is read from this
            // reply.
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public IBinder asBinder() {
        return this.remote;
    }

    public String getInterfaceDescriptor() {
        // Must equal the descriptor PrinterStub enforces, or the service rejects every call.
        return "com.centerm.dev.printer.IPrinter";
    }

    public void printBitmap(Bitmap bitmap, int mode, PrinterStateListener printerStateListener) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(getInterfaceDescriptor());
            // The leading 1 or 0 tells the stub whether bitmap data follows; it reads this flag
            // before unparceling a Bitmap.
            if (bitmap != null) {
                data.writeInt(1);
                bitmap.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // Written after the bitmap and before the listener, matching the stub's read order.
            data.writeInt(mode);
            IBinder iBinder = null;
            if (printerStateListener != null) {
                iBinder = printerStateListener.asBinder();
            }
            data.writeStrongBinder(iBinder);
            this.remote.transact(PrinterStub.TRANSACTION_printBitmap, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public void printBitmapAlt(Bitmap bitmap, int alignment, PrinterStateListener printerStateListener) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(getInterfaceDescriptor());
            if (bitmap != null) {
                data.writeInt(1);
                bitmap.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            data.writeInt(alignment);
            IBinder iBinder = null;
            if (printerStateListener != null) {
                iBinder = printerStateListener.asBinder();
            }
            data.writeStrongBinder(iBinder);
            this.remote.transact(PrinterStub.TRANSACTION_printBitmapAlt, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public void setParam(int value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(getInterfaceDescriptor());
            data.writeInt(value);
            this.remote.transact(PrinterStub.TRANSACTION_setParam, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public int getStatus() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(getInterfaceDescriptor());
            this.remote.transact(PrinterStub.TRANSACTION_getStatus, data, reply, 0);
            reply.readException();
            // The status follows the no-exception marker, so it can only be read after
            // readException.
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public void printBytesWithMode(byte[] bytes, int mode, PrinterStateListener printerStateListener) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(getInterfaceDescriptor());
            // Same layout as printBytes, with the mode int between the bytes and the listener.
            data.writeByteArray(bytes);
            data.writeInt(mode);
            IBinder iBinder = null;
            if (printerStateListener != null) {
                iBinder = printerStateListener.asBinder();
            }
            data.writeStrongBinder(iBinder);
            this.remote.transact(PrinterStub.TRANSACTION_printBytesWithMode, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
