/*
 * Declares the remote PIN pad calls that PinPadStub dispatches. They cover key and PIN-block
 * operations, MAC calculation and checking, encryption and decryption, track and card reads, and
 * settings such as timeouts. Each call returns an int status, a long, a DeviceResponse carrying a
 * code and data, or nothing.
 */
package com.dorroro.pinpad3;

import android.os.IInterface;
import android.os.RemoteException;

import com.dorroro.service.DeviceResponse;

public interface IPinPad extends IInterface {

    /**
     * The callback crosses as a binder and is unwrapped by ProduceTestCallBackStub on the service
     * side.
     */
    public void setKeyCallback(byte keyType, ProduceTestCallBack callBack) throws RemoteException;

    /**
     * The method is void, so any outcome has to reach the caller through the listener's callbacks
     * or through a later call.
     */
    public void startPinInput(KeyboardConfig keyboardConfig, IGetPinListener listener) throws RemoteException;

    public void cancelPinEntry() throws RemoteException;

    public void resetPinpad() throws RemoteException;

    public int setTimeout(long timeout) throws RemoteException;

    public DeviceResponse readKeyBlock(KeyParams keyParams) throws RemoteException;

    public DeviceResponse getEncryptedPin(byte[] data) throws RemoteException;

    public DeviceResponse getKeyVersion() throws RemoteException;

    public int setPinParams(PinPacket pinPacket) throws RemoteException;

    public DeviceResponse getPinpadInfo() throws RemoteException;

    public DeviceResponse generateRandom(byte[] data) throws RemoteException;

    public long getTimestamp() throws RemoteException;

    public DeviceResponse readTrack(CardParams cardParams) throws RemoteException;

    public int selectKey(int keyIndex) throws RemoteException;

    public DeviceResponse readCardData(byte[] data) throws RemoteException;

    public DeviceResponse readPinBlock(KeyRequest pinPackage) throws RemoteException;

    public int encryptWithKey(int keyIndex, byte[] dataSrc, byte[] dataDest) throws RemoteException;

    public int encryptDataWithKey(int keyIndex, int padding, int method, byte[] pinblock, byte[] result) throws RemoteException;

    public DeviceResponse decryptData(byte[] desPack) throws RemoteException;

    public int verifyPin(int cardMode, byte[] data, byte[] keyIndex) throws RemoteException;

    public int calculateMac(byte keyType, byte macMode, byte[] txData, byte[] macBlock) throws RemoteException;

    public int calculateMac3(byte keyType, byte keyIndex, byte macMode, byte[] data, byte[] mac) throws RemoteException;

    public int calculateMacWithKey(int keyIndex, int keyType, byte[] data, byte[] mec) throws RemoteException;

    public int verifyMac(int keyIndex, int desMode, int macMode, byte[] txData, byte[] mec) throws RemoteException;
}
