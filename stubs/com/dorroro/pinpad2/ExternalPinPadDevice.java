package com.dorroro.pinpad2;

import android.os.RemoteException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the external PIN pad behind the terminal's service (a device). Master keys are kept
 * by index; the selected key's check value and key block can be read back. A PIN entry started by
 * transact ends when a PIN is typed (type) or cancelled: the callback gets the ISO 9564 format-0
 * PIN field encrypted under the selected key (3DES), then onFinish. Other commands are accepted and
 * answer nothing.
 */
public class ExternalPinPadDevice extends PinPadStub {
    public final Map<Integer, byte[]> keys = new HashMap<>();
    private byte keyIndex;
    private PinPadInputPinCallback entry;

    static byte[] tdes(byte[] key, byte[] data, int mode) throws Exception {
        byte[] k24 = Arrays.copyOf(key, 24);
        if (key.length == 16) System.arraycopy(key, 0, k24, 16, 8);
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(mode, new SecretKeySpec(k24, "DESede"));
        return cipher.doFinal(data);
    }

    private static byte[] checkValue(byte[] key) {
        try {
            return tdes(key, new byte[8], Cipher.ENCRYPT_MODE);
        } catch (Exception e) {
            return new byte[8];
        }
    }

    /** The cardholder types a PIN on the pad. */
    public void type(String pin) throws Exception {
        PinPadInputPinCallback callback = entry;
        entry = null;
        String field = String.format("%02d%s", pin.length(), pin);
        while (field.length() < 16) field += "F";
        byte[] block = new byte[8];
        for (int i = 0; i < 8; i++) block[i] = (byte) Integer.parseInt(field.substring(2 * i, 2 * i + 2), 16);
        callback.onData(tdes(keys.get((int) keyIndex), block, Cipher.ENCRYPT_MODE));
        callback.onFinish();
    }

    public void reset() {
    }

    public void setKeyIndex(byte par) throws RemoteException {
        keyIndex = par;
    }

    public void loadKey(byte par0, byte par1, byte par2, byte[] pData, byte[] pData1, byte[] pData2) throws RemoteException {
        keys.put((int) par1, pData.clone());
    }

    public void sendCommand(byte cmd, byte par, byte[] pData) {
    }

    public void sendData(byte status, byte[] abData) {
    }

    public void transact(CardConfig config, PinPadInputPinCallback callback) throws RemoteException {
        if (!keys.containsKey((int) keyIndex)) {
            callback.onError((byte) 1, "no key " + keyIndex);
            return;
        }
        entry = callback;
    }

    public void configure(boolean isPinConfirm, boolean isPinCancelable, boolean isPinBypassable, boolean isPinFinishable, byte[] defaultPin, byte[] expiryDateString) {
    }

    public void write(byte[] outData) {
    }

    public void loadData(byte[] outData, byte[] transactionData, byte inTimeout) {
    }

    public byte[] calculateMac(byte par0, byte par1, byte par2, byte par3, byte par4, byte par5, byte par6, byte par7, byte[] outData) throws RemoteException {
        return null;
    }

    public byte[] exchange(byte par0, byte par1, byte par2, byte par3, byte[] inData) throws RemoteException {
        return null;
    }

    public byte[] encryptData(byte par0, byte par1, byte par2, byte[] data, byte[] expData) throws RemoteException {
        return null;
    }

    public byte[] decryptData(byte m, byte n, byte[] data, byte[] expData) throws RemoteException {
        return null;
    }

    public byte[] processPinBlock(byte processType, byte ptLen, byte[] pt, byte[] ptExpData, byte otLen, byte[] ot, byte[] otExpData, byte pciCmd, byte[] nPinFormat, byte[] nPinAreaData, byte[] pAreaData) throws RemoteException {
        return null;
    }

    public byte[] verifyData(byte par0, byte par1, byte[] par2, byte[] par3, byte[] par4) throws RemoteException {
        return null;
    }

    public byte[] calculateMacData(byte par0, byte par1, int par2, int par3, byte[] outBuf, byte[] inBuf, byte[] seed, int feedBack) throws RemoteException {
        return null;
    }

    public byte[] generatePinBlock(byte encryType, byte pinFormat, int pinKeyLen, int pinDataLen, byte[] pinData, int customKeyLen, byte[] customKey, byte[] expData, int pinAutoSwtich) throws RemoteException {
        return null;
    }

    public byte[] signData(byte keyMode, byte[] keyData, byte[] pData) throws RemoteException {
        return null;
    }

    public byte[] encryptPin(byte mode, int nLen, int nTimes, byte[] pTextData, byte[] outExpData, int flag) throws RemoteException {
        return null;
    }

    public byte[] xorData(byte[] srcData, byte[] dstData) throws RemoteException {
        return null;
    }

    public byte[] authenticate(byte[] par0, byte[] par1, byte par2, byte[] par3, byte[] par4) throws RemoteException {
        return null;
    }

    public void loadMasterKey(byte key_type, byte key_index, byte key_Usage, byte[] key_data, byte[] key_check, byte[] expData) {
    }

    public void sendAsyncCommand(byte cmd, byte par, byte[] pData) {
    }

    public byte[] encrypt(byte par0, byte par1, byte[] data, byte[] par3) throws RemoteException {
        return null;
    }

    public byte[] verifyMac(byte par0, byte par1, int par2, int par3, byte[] data, byte[] par4, byte[] par5, int flag) throws RemoteException {
        return null;
    }

    public byte[] generateMac(byte index0, byte masterKeyIndex, int par2, int par3, byte[] data, int par4, byte[] par5, byte[] par6, int flag) throws RemoteException {
        return null;
    }

    public byte checkStatus(byte length, byte[] par1, byte[] IcCardInfo) throws RemoteException {
        return 0;
    }

    public byte[] decryptPin(byte type, int nTimes, int nLen, byte[] pExpKeyData, byte[] par4, int flag) throws RemoteException {
        return null;
    }

    public void writeBuffer(byte[] pAbufer) {
    }

    public void transactAsync(CardConfig config, PinPadInputPinCallback callback) throws RemoteException {
        transact(config, callback);
    }

    public void cancel() throws RemoteException {
        PinPadInputPinCallback callback = entry;
        entry = null;
        if (callback != null) callback.onFinish();
    }

    public void disconnect() {
    }

    public void updatePinKey(byte key_type, byte key_right, byte key_index, byte[] key_data, byte[] key_check, byte[] par5) {
    }

    public void updateKey(byte keyMode, byte keyUsage, byte[] inData) {
    }

    public byte[] decrypt(byte par0, byte par1, byte[] data, byte[] par3) throws RemoteException {
        return null;
    }

    public byte[] getVersion() throws RemoteException {
        return null;
    }

    public byte[] readData(byte nTimes, byte par1, byte[] par2) throws RemoteException {
        return null;
    }

    public byte[] readKeyBlock() throws RemoteException {
        byte[] key = keys.get((int) keyIndex);
        if (key == null) return null;
        byte[] block = new byte[50];
        System.arraycopy(key, 0, block, 8, Math.min(16, key.length));
        System.arraycopy(checkValue(key), 0, block, 32, 8);
        block[41] = (byte) key.length;
        System.arraycopy("SN000001".getBytes(), 0, block, 42, 8);
        return block;
    }

    public void powerOff() {
    }

    public byte[] getStatus() throws RemoteException {
        return new byte[]{(byte) keys.size()};
    }

    public byte[] getCheckValue() throws RemoteException {
        byte[] key = keys.get((int) keyIndex);
        return key == null ? null : Arrays.copyOf(checkValue(key), 4);
    }

    public byte[] encryptKeyBlock(byte keyIndex, byte[] data, byte[] expData) throws RemoteException {
        return null;
    }

    public void sendKeyCommand(byte cmd, byte par, byte[] pData) {
    }

    public void startDeviceService() {
    }

    public byte updateWorkingKey(byte keyIndex, byte[] keyData, byte[] checkValue) throws RemoteException {
        return 0;
    }

    public byte[] checkStatus(byte par0, byte par1, byte[] data, byte[] expData) throws RemoteException {
        return null;
    }
}
