package com.pos.sdk.card;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.pos.sdk.utils.PosByteArray;

import java.util.List;

/**
 * Stand-in for the terminal's card service interface "com.pos.service.card" (AIDL form). The
 * terminal can't be had: a service published under that name (PosServiceManager publishes the stand-in PosCardService) answers.
 */
public interface IPosCardService extends IInterface {
    String DESCRIPTOR = "com.pos.sdk.card.IPosCardService";

    int M1CardKeyAuth(int keyType, int block, byte[] key, byte[] uid) throws RemoteException;
    int M1CardOperateBlock(int operation, int block, int value, int targetBlock) throws RemoteException;
    int M1CardReadBlock(int block, PosByteArray data) throws RemoteException;
    int M1CardWriteBlock(int block, byte[] data) throws RemoteException;
    int MemoryCardTransmitCmd(byte[] command, PosByteArray response) throws RemoteException;
    int MifareCardTransmitCmd(byte[] command, PosByteArray response) throws RemoteException;
    int PiccCardTransmitCmd(byte[] command, PosByteArray response) throws RemoteException;
    int SidCardGetSidInfo(PosByteArray info) throws RemoteException;
    int SidCardTransmitCmd(byte[] command, PosByteArray response) throws RemoteException;
    int ViccCardTransmitCmd(int mode, byte[] command, PosByteArray response) throws RemoteException;
    int close(IBinder callback) throws RemoteException;
    int closeEx(int category, IBinder callback) throws RemoteException;
    int detectCard(Bundle bundle, int timeout) throws RemoteException;
    int detectCardEx(String params, int timeout) throws RemoteException;
    int getCardInfo(int category, PosCardInfo info) throws RemoteException;
    int getCardInfoList(List list) throws RemoteException;
    int getCurrentOperation() throws RemoteException;
    String getParameters() throws RemoteException;
    int open(int category, Bundle bundle, IBinder callback) throws RemoteException;
    int openEx(int category, String params, IBinder callback) throws RemoteException;
    void registerListener(IPosCardListener listener) throws RemoteException;
    int removeCard(Bundle bundle) throws RemoteException;
    int removeCardEx(String params) throws RemoteException;
    int resetCard() throws RemoteException;
    int resetCardEx(String params) throws RemoteException;
    void setParameters(String parameters) throws RemoteException;
    int switchCard(int cardType, Bundle bundle) throws RemoteException;
    int switchCardEx(int cardType, String params) throws RemoteException;
    int transmitApduToCard(byte[] apdu, PosByteArray response, PosByteArray status) throws RemoteException;

    abstract class Stub extends Binder implements IPosCardService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPosCardService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPosCardService ? (IPosCardService) local : null;
        }

        public IBinder asBinder() {
            return this;
        }
    }
}
