package com.dorroro.printer;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPrinter extends IInterface {
    void printBytes(byte[] bArr, PrinterStateListener printerStateListener) throws RemoteException;

    void printBitmap(Bitmap bitmap, int i, PrinterStateListener printerStateListener) throws RemoteException;

    void printBitmapAlt(Bitmap bitmap, int i, PrinterStateListener printerStateListener) throws RemoteException;

    void printBytesWithMode(byte[] bArr, int i, PrinterStateListener printerStateListener) throws RemoteException;

    int getStatus() throws RemoteException;

    void setParam(int i) throws RemoteException;
}
