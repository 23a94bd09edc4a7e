package com.dorroro.printer;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class PrinterProxy implements IPrinter {
    private IBinder remote;

    PrinterProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    public void printBytes(byte[] bArr, PrinterStateListener printerStateListener) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(getInterfaceDescriptor());
            obtain.writeByteArray(bArr);
            IBinder iBinder = null;
            if (printerStateListener != null) {
                iBinder = printerStateListener.asBinder();
            }
            obtain.writeStrongBinder(iBinder);
            this.remote.transact(1, obtain, obtain2, 0);
            obtain2.readException();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    public IBinder asBinder() {
        return this.remote;
    }

    public String getInterfaceDescriptor() {
        return "com.centerm.dev.printer.IPrinter";
    }

    public void printBitmap(Bitmap bitmap, int i, PrinterStateListener printerStateListener) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(getInterfaceDescriptor());
            if (bitmap != null) {
                obtain.writeInt(1);
                bitmap.writeToParcel(obtain, 0);
            } else {
                obtain.writeInt(0);
            }
            obtain.writeInt(i);
            IBinder iBinder = null;
            if (printerStateListener != null) {
                iBinder = printerStateListener.asBinder();
            }
            obtain.writeStrongBinder(iBinder);
            this.remote.transact(3, obtain, obtain2, 0);
            obtain2.readException();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    public void printBitmapAlt(Bitmap bitmap, int i, PrinterStateListener printerStateListener) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(getInterfaceDescriptor());
            if (bitmap != null) {
                obtain.writeInt(1);
                bitmap.writeToParcel(obtain, 0);
            } else {
                obtain.writeInt(0);
            }
            obtain.writeInt(i);
            IBinder iBinder = null;
            if (printerStateListener != null) {
                iBinder = printerStateListener.asBinder();
            }
            obtain.writeStrongBinder(iBinder);
            this.remote.transact(4, obtain, obtain2, 0);
            obtain2.readException();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    public void setParam(int i) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(getInterfaceDescriptor());
            obtain.writeInt(i);
            this.remote.transact(5, obtain, obtain2, 0);
            obtain2.readException();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    public int getStatus() throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(getInterfaceDescriptor());
            this.remote.transact(2, obtain, obtain2, 0);
            obtain2.readException();
            return obtain2.readInt();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    public void printBytesWithMode(byte[] bArr, int i, PrinterStateListener printerStateListener) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(getInterfaceDescriptor());
            obtain.writeByteArray(bArr);
            obtain.writeInt(i);
            IBinder iBinder = null;
            if (printerStateListener != null) {
                iBinder = printerStateListener.asBinder();
            }
            obtain.writeStrongBinder(iBinder);
            this.remote.transact(6, obtain, obtain2, 0);
            obtain2.readException();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }
}
