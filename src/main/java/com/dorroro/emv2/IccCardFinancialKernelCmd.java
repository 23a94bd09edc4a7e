package com.dorroro.emv2;

import android.os.IInterface;
import android.os.RemoteException;

import com.dorroro.service.DeviceResponse;

/**
 * Kernel-side commands of the EMV service: the transaction steps, with the kernel's messages
 * reported to an ICardAppMsgReport.
 */
public interface IccCardFinancialKernelCmd extends IInterface {
    DeviceResponse transmit(byte[] data) throws RemoteException;

    DeviceResponse readElement(byte cardSlot, ICardAppMsgReport listener) throws RemoteException;

    DeviceResponse readRecord(byte cardSlot, byte slotIndex, ICardAppMsgReport listener) throws RemoteException;

    int endTransaction(byte[] data, ICardAppMsgReport listener) throws RemoteException;

    int execute(byte[] data, ICardAppMsgReport listener) throws RemoteException;

    int getParameters(byte[] data, ICardAppMsgReport listener) throws RemoteException;

    int configure(byte[] data, ICardAppMsgReport listener) throws RemoteException;

    int setParameters(byte[] data, ICardAppMsgReport listener) throws RemoteException;

    int startTransaction(byte[] data, ICardAppMsgReport listener) throws RemoteException;

    int loadKeys(byte[] data, ICardAppMsgReport listener) throws RemoteException;

    int abort(byte[] data, ICardAppMsgReport listener) throws RemoteException;

    int initialize(byte[] data, ICardAppMsgReport listener) throws RemoteException;

    DeviceResponse getData(byte cardSlot, ICardAppMsgReport listener) throws RemoteException;

    DeviceResponse readData(byte cardSlot, ICardAppMsgReport listener) throws RemoteException;

    int queryStatus(byte mode) throws RemoteException;
}
