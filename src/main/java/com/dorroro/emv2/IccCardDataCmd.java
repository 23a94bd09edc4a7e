package com.dorroro.emv2;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Loading of the kernel's data (AIDs, public keys, terminal parameters) into the EMV service.
 */
public interface IccCardDataCmd extends IInterface {
    int readStatus(byte index) throws RemoteException;

    int writeData(byte[] data) throws RemoteException;

    int readFlag(byte index) throws RemoteException;

    int writeBlock(byte[] command) throws RemoteException;

    int sendCommand(byte[] command) throws RemoteException;

    int checkState(byte[] command) throws RemoteException;

    int fetchInfo(byte[] command) throws RemoteException;

    int setMode(byte[] command) throws RemoteException;

    int resetKernel(byte[] command) throws RemoteException;

    int verifyData(byte[] command) throws RemoteException;
}
