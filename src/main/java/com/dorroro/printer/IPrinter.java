/*
 * Binder interface of the print service: raw byte or bitmap printing, each with an optional state
 * listener, plus a status query and an int setting.
 */
package com.dorroro.printer;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPrinter extends IInterface {
    void printBytes(byte[] bytes, PrinterStateListener printerStateListener) throws RemoteException;

    void printBitmap(Bitmap bitmap, int mode, PrinterStateListener printerStateListener) throws RemoteException;

    void printBitmapAlt(Bitmap bitmap, int alignment, PrinterStateListener printerStateListener) throws RemoteException;

    void printBytesWithMode(byte[] bytes, int mode, PrinterStateListener printerStateListener) throws RemoteException;

    int getStatus() throws RemoteException;

    void setParam(int value) throws RemoteException;
}
