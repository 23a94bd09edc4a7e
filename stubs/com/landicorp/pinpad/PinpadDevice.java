package com.landicorp.pinpad;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the Landi PIN pad SDK's device (a PIN pad reached by the vendor's service). Key
 * areas and keys live in this object's memory; DES, MAC (ANSI X9.9 CBC), check values and key
 * loading are done with javax.crypto, with 8-byte keys as single DES and 16 or 24-byte keys as
 * triple DES. Return codes: 0 success, 39 no such key, 50 no such key area, 51 key area exists.
 * There is no keypad: a PIN entry is only ended by an injected function key, ENTER (13) giving
 * an empty PIN block.
 */
public class PinpadDevice {

    private final String name;
    private final Map<String, Integer> kaps = new HashMap<String, Integer>();
    private final Map<String, byte[]> keys = new HashMap<String, byte[]>();
    private final String[] lines = new String[4];
    private byte[] serialNum = new byte[0];
    private PinEntryEventListener pinListener;
    private byte[] macKey;
    private byte[] macData = new byte[0];

    private PinpadDevice(String name) {
        this.name = name;
    }

    public static PinpadDevice openDevice(String name) {
        return new PinpadDevice(name);
    }

    public void closeDevice() {
        pinListener = null;
    }

    private static String kap(KapId id) {
        return id.mRegionId + "/" + id.mKapNum;
    }

    private static String key(KeyHandle h) {
        return kap(h.mKapId) + "/" + h.mKeySystem + "/" + h.mKeyId;
    }

    static byte[] des(int mode, byte[] key, byte[] data) {
        try {
            byte[] k = key.length == 8 ? key : Arrays.copyOf(key, 24);
            if (key.length == 16) {
                System.arraycopy(key, 0, k, 16, 8);
            }
            Cipher cipher = Cipher.getInstance(key.length == 8 ? "DES/ECB/NoPadding" : "DESede/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(k, key.length == 8 ? "DES" : "DESede"));
            return cipher.doFinal(Arrays.copyOf(data, (data.length + 7) / 8 * 8));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    public int getKapInfo(KapId id, KapInfo info) {
        Integer mode = kaps.get(kap(id));
        if (mode == null) {
            return 50;
        }
        info.mMode = mode;
        return 0;
    }

    public int createKap(KapId id, String owner, byte[] param) {
        if (kaps.containsKey(kap(id))) {
            return 51;
        }
        kaps.put(kap(id), 0);
        return 0;
    }

    public int formatKap(KapId id, byte[] param) {
        if (!kaps.containsKey(kap(id))) {
            return 50;
        }
        keys.keySet().removeIf(k -> k.startsWith(kap(id) + "/"));
        kaps.put(kap(id), 0);
        return 0;
    }

    public int getKapMode(KapId id, IntWraper mode) {
        Integer m = kaps.get(kap(id));
        if (m == null) {
            return 50;
        }
        mode.setIntValue(m);
        return 0;
    }

    public int switchKapToWorkMode(KapId id) {
        if (!kaps.containsKey(kap(id))) {
            return 50;
        }
        kaps.put(kap(id), 1);
        return 0;
    }

    public int loadPlainTextKey(KeyHandle handle, KeyCfg cfg, byte[] data) {
        keys.put(key(handle), data.clone());
        return 0;
    }

    public int loadEncKey(KeyHandle handle, KeyHandle encHandle, int version, KeyCfg cfg, byte[] data) {
        byte[] enc = keys.get(key(encHandle));
        if (enc == null) {
            return 39;
        }
        keys.put(key(handle), des(Cipher.DECRYPT_MODE, enc, data));
        return 0;
    }

    public int generateKey(char type, KeyHandle handle, byte[] data, KeyCfg cfg, KeyHandle encHandle, byte[] p1, byte[] p2) {
        byte[] enc = keys.get(key(encHandle));
        if (enc == null) {
            return 39;
        }
        byte[] k = new byte[16];
        new SecureRandom().nextBytes(k);
        keys.put(key(handle), k);
        if (data != null) {
            byte[] out = des(Cipher.ENCRYPT_MODE, enc, k);
            System.arraycopy(out, 0, data, 0, Math.min(out.length, data.length));
        }
        return 0;
    }

    public int deleteKey(KeyHandle handle) {
        return keys.remove(key(handle)) == null ? 39 : 0;
    }

    public int checkKey(KeyHandle handle, BooleanWraper exists, KeyInfo info) {
        exists.setBooleanValue(keys.containsKey(key(handle)));
        return 0;
    }

    public int getKcv(KeyHandle handle, byte[] kcv) {
        return getKcvNew(0, handle, kcv.length, kcv);
    }

    public int getKcvNew(int usage, KeyHandle handle, int len, byte[] kcv) {
        byte[] k = keys.get(key(handle));
        if (k == null) {
            return 39;
        }
        System.arraycopy(des(Cipher.ENCRYPT_MODE, k, new byte[8]), 0, kcv, 0, Math.min(len, 8));
        return 0;
    }

    public int calculateDes(KeyHandle handle, DesMode mode, byte[] iv, byte[] input, IntWraper outLen, byte[] output) {
        byte[] k = keys.get(key(handle));
        if (k == null) {
            return 39;
        }
        byte[] out = des(mode.mOperation == 0 ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, k, input);
        System.arraycopy(out, 0, output, 0, out.length);
        outLen.setIntValue(out.length);
        return 0;
    }

    public int encryptMagTrackData(KeyHandle handle, char flags, boolean payByPass, byte[] input, IntWraper outLen, byte[] output) {
        return calculateDes(handle, new DesMode((byte) 0, (byte) 0), null, input, outLen, output);
    }

    public int macInit(MacMode mode, byte[] iv, char padding, KeyHandle handle) {
        macKey = keys.get(key(handle));
        macData = new byte[0];
        return macKey == null ? 39 : 0;
    }

    public int macLoadData(byte[] data) {
        byte[] all = Arrays.copyOf(macData, macData.length + data.length);
        System.arraycopy(data, 0, all, macData.length, data.length);
        macData = all;
        return 0;
    }

    public int macGenerate(byte[] mac) {
        if (macKey == null) {
            return 39;
        }
        byte[] block = new byte[8];
        byte[] data = Arrays.copyOf(macData, Math.max(8, (macData.length + 7) / 8 * 8));
        for (int i = 0; i < data.length; i += 8) {
            for (int j = 0; j < 8; j++) {
                block[j] ^= data[i + j];
            }
            block = des(Cipher.ENCRYPT_MODE, macKey, block);
        }
        System.arraycopy(block, 0, mac, 0, Math.min(8, mac.length));
        return 0;
    }

    public int getRandom(int len, byte[] out) {
        byte[] r = new byte[len];
        new SecureRandom().nextBytes(r);
        System.arraycopy(r, 0, out, 0, len);
        return 0;
    }

    public int dispPinpad(int line, String text) {
        lines[line % lines.length] = text;
        return 0;
    }

    public int setPinpadSerialNum(byte[] serial) {
        serialNum = serial.clone();
        return 0;
    }

    public int getPinpadInfo(PinpadInfo info) {
        info.mName = name;
        info.mSerialNum = serialNum;
        return 0;
    }

    public int resetPinpad(PinpadCfg cfg) {
        return 0;
    }

    public int startPinEntry(PinEntryEventListener listener, PinEntryCfg cfg) {
        pinListener = listener;
        PinEntryEvent start = new PinEntryEvent();
        start.mState = 4;
        listener.a(start);
        return 0;
    }

    public int injectPinEntryFuncKey(int key) {
        PinEntryEventListener listener = pinListener;
        if (listener == null) {
            return 46;
        }
        PinEntryEvent event = new PinEntryEvent();
        event.mKeyCode = key;
        if (key == 13) {
            pinListener = null;
            event.mState = 1;
            event.mPinBlock = new byte[0];
        }
        listener.a(event);
        return 0;
    }

    public int cancelPinEntry(char reaction) {
        pinListener = null;
        return 0;
    }
}
