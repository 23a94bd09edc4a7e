package com.dorroro.pinpad3;

import android.os.RemoteException;

import com.dorroro.deviceerror.PinPadException;
import com.dorroro.service.DeviceResponse;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the terminal's built-in PIN pad (a device). Main keys are loaded in the clear
 * with their check value (the first 3 bytes of the key encrypting 8 zero bytes, 3DES) and kept by
 * index. A PIN entry started by startPinInput ends when a PIN is typed (type) or the entry is
 * cancelled: the listener gets the ISO 9564 format-0 PIN block encrypted under the key named in
 * the keyboard configuration.
 */
public class PinPadDevice extends PinPadStub {
    public static final int ERROR_KCV = new PinPadException(PinPadException.FAILED).encodeCode();
    public final Map<Integer, byte[]> keys = new HashMap<>();
    private IGetPinListener entry;
    private KeyboardConfig entryConfig;
    public long timeout;
    public int selectedKey;

    static byte[] tdes(byte[] key, byte[] data, int mode) throws Exception {
        byte[] k24 = key.length == 16 ? Arrays.copyOf(key, 24) : key;
        if (key.length == 16) System.arraycopy(key, 0, k24, 16, 8);
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(mode, new SecretKeySpec(k24, "DESede"));
        return cipher.doFinal(data);
    }

    /** The ISO 9564 format-0 block of a PIN and a card number. */
    public static byte[] pinBlock(String pin, String cardNo) {
        byte[] block = new byte[8];
        String p = String.format("%02d%s", pin.length(), pin);
        while (p.length() < 16) p += "F";
        String digits = cardNo.substring(cardNo.length() - 13, cardNo.length() - 1);
        String a = "0000" + digits;
        for (int i = 0; i < 8; i++) {
            block[i] = (byte) (Integer.parseInt(p.substring(2 * i, 2 * i + 2), 16) ^ Integer.parseInt(a.substring(2 * i, 2 * i + 2), 16));
        }
        return block;
    }

    /** The cardholder types a PIN and presses enter. */
    public void type(String pin) throws Exception {
        IGetPinListener listener = entry;
        entry = null;
        if (pin.length() < entryConfig.minLength || pin.length() > entryConfig.maxLength) {
            listener.onError(PinPadException.PIN_FAILED, "PIN length");
            return;
        }
        byte[] key = keys.get(entryConfig.keyIndex);
        listener.onPinEntered(tdes(key, pinBlock(pin, entryConfig.cardNo), Cipher.ENCRYPT_MODE));
    }

    public void setKeyCallback(byte keyType, ProduceTestCallBack callBack) throws RemoteException {
        callBack.onMessage("keys " + keys.size());
        callBack.onComplete();
    }

    public void startPinInput(KeyboardConfig config, IGetPinListener listener) throws RemoteException {
        if (!keys.containsKey(config.keyIndex)) {
            listener.onError(PinPadException.FAILED, "no key " + config.keyIndex);
            return;
        }
        entryConfig = config;
        entry = listener;
    }

    public void cancelPinEntry() throws RemoteException {
        IGetPinListener listener = entry;
        entry = null;
        if (listener != null) listener.onCancel();
    }

    public void resetPinpad() {
        entry = null;
    }

    public int setTimeout(long timeout) {
        this.timeout = timeout;
        return 0;
    }

    public DeviceResponse readKeyBlock(KeyParams keyParams) {
        return new DeviceResponse(0, keys.get(keyParams.keyIndex), null);
    }

    public DeviceResponse getEncryptedPin(byte[] data) {
        return new DeviceResponse(0, data, null);
    }

    public DeviceResponse getKeyVersion() {
        KeyVersionInfo info = new KeyVersionInfo();
        info.mainKeyVersion = String.valueOf(keys.size());
        return new DeviceResponse(0, info);
    }

    public int setPinParams(PinPacket pinPacket) {
        return pinPacket.format == 0 ? 0 : new PinPadException(PinPadException.FAILED).encodeCode();
    }

    public DeviceResponse getPinpadInfo() {
        return new DeviceResponse(0, "PINPAD-STANDIN".getBytes(), null);
    }

    public DeviceResponse generateRandom(byte[] data) {
        byte[] random = new byte[8];
        new java.security.SecureRandom().nextBytes(random);
        return new DeviceResponse(0, random, null);
    }

    public long getTimestamp() {
        return System.currentTimeMillis();
    }

    public DeviceResponse readTrack(CardParams cardParams) {
        return new DeviceResponse(0, cardParams.trackData, null);
    }

    public int selectKey(int keyIndex) {
        if (!keys.containsKey(keyIndex)) return new PinPadException(PinPadException.FAILED).encodeCode();
        selectedKey = keyIndex;
        return 0;
    }

    public DeviceResponse readCardData(byte[] data) {
        return new DeviceResponse(0, data, null);
    }

    public DeviceResponse readPinBlock(KeyRequest request) {
        return new DeviceResponse(0, request.pinBlock, null);
    }

    public int encryptWithKey(int keyIndex, byte[] key, byte[] param) {
        keys.put(keyIndex, key);
        return 0;
    }

    /** Loads main key mkeyidx in the clear, checked against its check value. */
    public int encryptDataWithKey(int keyType, int keyIndex, int userIndex, byte[] key, byte[] kcv) {
        try {
            byte[] check = Arrays.copyOf(tdes(key, new byte[8], Cipher.ENCRYPT_MODE), 3);
            if (!Arrays.equals(check, kcv)) return ERROR_KCV;
        } catch (Exception e) {
            return ERROR_KCV;
        }
        keys.put(keyIndex, key);
        return 0;
    }

    public DeviceResponse decryptData(byte[] desPack) {
        return new DeviceResponse(0, desPack, null);
    }

    public int verifyPin(int cardMode, byte[] data, byte[] keyIndex) {
        return 0;
    }

    public int calculateMac(byte keyType, byte macMode, byte[] txData, byte[] macBlock) {
        return 0;
    }

    public int calculateMac3(byte keyType, byte keyIndex, byte macMode, byte[] data, byte[] mac) {
        return 0;
    }

    public int calculateMacWithKey(int keyIndex, int keyType, byte[] data, byte[] mec) {
        return encryptDataWithKey(keyType, keyIndex, 0, data, mec);
    }

    public int verifyMac(int keyIndex, int desMode, int macMode, byte[] txData, byte[] mec) {
        return encryptDataWithKey(keyIndex, desMode, macMode, txData, mec);
    }
}
