/*
 * Declares the Binder contract for the pin pad service: PinPadStub.asInterface returns an
 * implementation of it, and ExternalPinPadService forwards its calls here. Any method may throw
 * RemoteException when the cross-process call fails, for instance if the service process has died,
 * and the wrapper catches these. Single bytes and byte arrays pass through untouched, so their
 * layouts and codes are set by the service, not by this interface.
 */
package com.dorroro.pinpad2;

import android.os.IInterface;
import android.os.RemoteException;

public interface IPinPadService extends IInterface {
    void reset() throws RemoteException;

    void setKeyIndex(byte par) throws RemoteException;

    void loadKey(byte par0, byte par1, byte par2, byte[] pData, byte[] pData1, byte[] pData2) throws RemoteException;

    /**
     * Has the same signature as sendAsyncCommand; ExternalPinPadService.sendCommand maps to
     * sendAsyncCommand, while its deprecated sendLegacyCommand maps here.
     */
    void sendCommand(byte cmd, byte par, byte[] pData) throws RemoteException;

    void sendData(byte status, byte[] abData) throws RemoteException;

    /**
     * transact and transactAsync take the same arguments and return nothing, so any result comes
     * back only through the PinPadInputPinCallback passed across the binder.
     */
    void transact(CardConfig config, PinPadInputPinCallback callback) throws RemoteException;

    void configure(boolean isPinConfirm, boolean isPinCancelable
            , boolean isPinBypassable, boolean isPinFinishable
            , byte[] defaultPin, byte[] expiryDateString) throws RemoteException;

    void write(byte[] outData) throws RemoteException;

    void loadData(byte[] outData, byte[] transactionData, byte inTimeout) throws RemoteException;

    byte[] calculateMac(byte par0, byte par1, byte par2, byte par3, byte par4, byte par5, byte par6, byte par7, byte[] outData) throws RemoteException;

    byte[] exchange(byte par0, byte par1, byte par2, byte par3, byte[] inData) throws RemoteException;

    byte[] encryptData(byte par0, byte par1, byte par2, byte[] data, byte[] expData) throws RemoteException;

    byte[] decryptData(byte m, byte n, byte[] data, byte[] expData) throws RemoteException;

    byte[] processPinBlock(byte processType, byte ptLen, byte[] pt, byte[] ptExpData,
                           byte otLen, byte[] ot, byte[] otExpData,
                           byte pciCmd, byte[] nPinFormat, byte[] nPinAreaData, byte[] pAreaData) throws RemoteException;

    byte[] verifyData(byte par0, byte par1, byte[] par2, byte[] par3, byte[] par4) throws RemoteException;

    byte[] calculateMacData(byte par0, byte par1, int par2, int par3, byte[] outBuf, byte[] inBuf, byte[] seed, int feedBack) throws RemoteException;

    byte[] generatePinBlock(byte encryType, byte pinFormat, int pinKeyLen, int pinDataLen, byte[] pinData,
                            int customKeyLen, byte[] customKey, byte[] expData, int pinAutoSwtich) throws RemoteException;

    byte[] signData(byte keyMode, byte[] keyData, byte[] pData) throws RemoteException;

    byte[] encryptPin(byte mode, int nLen, int nTimes, byte[] pTextData, byte[] outExpData, int flag) throws RemoteException;

    byte[] xorData(byte[] srcData, byte[] dstData) throws RemoteException;

    byte[] authenticate(byte[] par0, byte[] par1, byte par2, byte[] par3, byte[] par4) throws RemoteException;

    void loadMasterKey(byte key_type, byte key_index, byte key_Usage, byte[] key_data, byte[] key_check, byte[] expData) throws RemoteException;

    void sendAsyncCommand(byte cmd, byte par, byte[] pData) throws RemoteException;

    byte[] encrypt(byte par0, byte par1, byte[] data, byte[] par3) throws RemoteException;

    byte[] verifyMac(byte par0, byte par1, int par2, int par3, byte[] data, byte[] par4, byte[] par5, int flag) throws RemoteException;

    byte[] generateMac(byte index0, byte masterKeyIndex, int par2, int par3, byte[] data, int par4, byte[] par5, byte[] par6, int flag) throws RemoteException;

    /**
     * Overloaded with the four-argument checkStatus below, which returns an array; this
     * three-argument form, which returns a single byte, is the one ExternalPinPadService calls.
     */
    byte checkStatus(byte length, byte[] par1, byte[] IcCardInfo) throws RemoteException;

    byte[] decryptPin(byte type, int nTimes, int nLen, byte[] pExpKeyData, byte[] par4, int flag) throws RemoteException;

    void writeBuffer(byte[] pAbufer) throws RemoteException;

    void transactAsync(CardConfig config, PinPadInputPinCallback callback) throws RemoteException;

    /**
     * Reached from ExternalPinPadService.bindService, while disconnect is reached from its
     * startDeviceService.
     */
    void cancel() throws RemoteException;

    void disconnect() throws RemoteException;

    void updatePinKey(byte key_type, byte key_right, byte key_index, byte[] key_data, byte[] key_check, byte[] par5) throws RemoteException;

    void updateKey(byte keyMode, byte keyUsage, byte[] inData) throws RemoteException;

    byte[] decrypt(byte par0, byte par1, byte[] data, byte[] par3) throws RemoteException;

    byte[] getVersion() throws RemoteException;

    byte[] readData(byte nTimes, byte par1, byte[] par2) throws RemoteException;

    /**
     * Returns the raw key block; ExternalPinPadService.readKeyBlock accepts only a reply exactly
     * 50 bytes long.
     */
    byte[] readKeyBlock() throws RemoteException;

    void powerOff() throws RemoteException;

    byte[] getStatus() throws RemoteException;

    byte[] getCheckValue() throws RemoteException;

    // Called by ExternalPinPadManager in this form; the service answers them too.
    byte[] encryptKeyBlock(byte keyIndex, byte[] data, byte[] expData) throws RemoteException;

    void sendKeyCommand(byte cmd, byte par, byte[] pData) throws RemoteException;

    /**
     * Shares its name with the wrapper's startDeviceService, but that wrapper calls disconnect,
     * not this method.
     */
    void startDeviceService() throws RemoteException;

    /**
     * Returns one status byte rather than an array.
     */
    byte updateWorkingKey(byte keyIndex, byte[] keyData, byte[] checkValue) throws RemoteException;

    byte[] checkStatus(byte par0, byte par1, byte[] data, byte[] expData) throws RemoteException;
}
