/*
 * Binder interface for an IC card service: status query, APDU exchange, raw write and power
 * on/off, returning int codes or DeviceResponse objects.
 */
package com.dorroro.iccard;

import android.os.IInterface;
import android.os.RemoteException;

import com.dorroro.service.DeviceResponse;

public interface ICCard extends IInterface {
    int getStatus() throws RemoteException;
    DeviceResponse exchangeApdu(byte[] apdu) throws RemoteException;
    int write(byte[] apdu) throws RemoteException;
    DeviceResponse powerOn() throws RemoteException;
    int powerOff() throws RemoteException;

}
