/*
 * Operations the remote card service exposes over binder; RFCardProxy implements them by
 * marshalling each call, and RFCardStub dispatches them on the service side. RFCardReader and
 * RFCardManager pass each int result or DeviceResponse code to ErrorHelper.throwForCode.
 */
package com.dorroro.rfcard;

import android.os.IInterface;
import android.os.RemoteException;

import com.dorroro.service.DeviceResponse;

public interface RFCard extends IInterface {
    int getType() throws RemoteException;

    int activate() throws RemoteException;

    int sendCommand(byte[] data) throws RemoteException;

    DeviceResponse transmit(byte[] data) throws RemoteException;

    DeviceResponse exchangeData(byte[] data) throws RemoteException;

    int getStatus() throws RemoteException;

    DeviceResponse transceive(byte[] data) throws RemoteException;

    int sendBuffer(byte[] data) throws RemoteException;

    DeviceResponse getCardInfo() throws RemoteException;

    DeviceResponse readCard() throws RemoteException;

    DeviceResponse registerListener(CardStateListener listener) throws RemoteException;

    void stopSearch() throws RemoteException;
}
