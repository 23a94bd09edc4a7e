package com.dorroro.emv2;

import android.os.IInterface;
import android.os.RemoteException;

import com.dorroro.service.DeviceResponse;

/**
 * Card-side commands of the EMV service: slot and APDU operations, with results reported to an
 * ICardAppMsgReport.
 */
public interface IICCardFinancialAppCmd extends IInterface {
    int getState() throws RemoteException;

    int getStatus() throws RemoteException;

    int getCount() throws RemoteException;

    int cancelOperation(byte cardSlot, ICardAppMsgReport listener) throws RemoteException;

    int sendCommand(byte cardSlot, byte[] request) throws RemoteException;

    DeviceResponse selectApplication(byte[] data) throws RemoteException;

    int setMode(byte op) throws RemoteException;

    int startOperationWithData(byte cardSlot, byte cardType, byte[] data, ICardAppMsgReport listener) throws RemoteException;

    int getError() throws RemoteException;

    int unregisterCallback(ICardAppMsgReport listener) throws RemoteException;

    int sendDataWithCallback(byte[] data, ICardAppMsgReport listener) throws RemoteException;

    int processResponse(byte[] command) throws RemoteException;

    int getVersion() throws RemoteException;

    int verifyData(byte[] data) throws RemoteException;

    DeviceResponse getTransactionResult(byte[] data) throws RemoteException;

    DeviceResponse getCardData() throws RemoteException;

    int sendData(byte mode, byte[] block) throws RemoteException;

    DeviceResponse readFile(byte[] data) throws RemoteException;

    int startOperation(byte cardSlot, byte cardType, ICardAppMsgReport listener) throws RemoteException;

    int registerCallback(byte cardSlot, ICardAppMsgReport listener) throws RemoteException;

    DeviceResponse readData(byte[] command) throws RemoteException;

    DeviceResponse readRecord(byte cardSlot, byte cardType) throws RemoteException;

    DeviceResponse getAppInfo() throws RemoteException;
}
