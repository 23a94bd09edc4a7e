/*
 * Remote OLED calls: read a state code, show two byte-encoded text rows.
 */
package com.dorroro.oled;

import android.os.IInterface;
import android.os.RemoteException;

public interface IOled extends IInterface {

    int getState() throws RemoteException;

    int showText(byte[] firstRow,byte[] secondRow) throws RemoteException;
}
