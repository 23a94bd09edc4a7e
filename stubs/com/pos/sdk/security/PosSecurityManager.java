package com.pos.sdk.security;

import com.pos.sdk.utils.PosByteArray;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the POS terminal SDK's security manager (PIN entry device). The PED is a device
 * that can't be had here: its named key entries and its keys (by type and index) are kept in this
 * process's memory, its random numbers come from SecureRandom, and it does its key work over
 * javax.crypto: keys written plain or under another key (DES/3DES ECB) with their check values
 * (the first bytes of eight zero bytes encrypted under the key), DES/3DES with a data key, and the
 * MACs (mode 0: the blocks XORed, then encrypted; 1: ANSI X9.9; 2: ANSI X9.19). DUKPT, SM2/SM3 and
 * PIN entry need the PED itself and answer -1 (failure), as a terminal without them does.
 */
public class PosSecurityManager {
    private static final PosSecurityManager DEFAULT = new PosSecurityManager();
    private static final int NO_PED = -1;
    private static final int NO_KEY = -2;
    private static final int BAD_KEY = -3;
    private static final int WRONG_CHECK_VALUE = -4;
    private static final int KEY_TYPE_TAK = 4;
    private static final int KEY_TYPE_TDK = 5;

    private final Map<String, byte[]> keyEntries = new TreeMap<String, byte[]>();
    private final Map<String, byte[]> keys = new HashMap<String, byte[]>();
    private final SecureRandom random = new SecureRandom();

    public static PosSecurityManager getDefault() {
        return DEFAULT;
    }

    /** Stores data under name, replacing what was there. */
    public synchronized int PedSetKeyEntry(String name, byte[] data) {
        if (name == null || name.isEmpty() || data == null) {
            return NO_PED;
        }
        keyEntries.put(name, data.clone());
        return 0;
    }

    /** Fills out with the entry's bytes; -1 when there is no such entry. */
    public synchronized int PedGetKeyEntry(String name, PosByteArray out) {
        byte[] data = keyEntries.get(name);
        if (data == null) {
            return NO_PED;
        }
        out.buffer = data.clone();
        out.len = data.length;
        return 0;
    }

    /** The names of the entries that start with prefix ("" lists all), or null when there are none. */
    public synchronized String[] PedListKeyEntry(String prefix) {
        List<String> names = new ArrayList<String>();
        for (String name : keyEntries.keySet()) {
            if (name.startsWith(prefix)) {
                names.add(name);
            }
        }
        return names.isEmpty() ? null : names.toArray(new String[0]);
    }

    public synchronized int PedDeleteKeyEntry(String name) {
        return keyEntries.remove(name) != null ? 0 : NO_PED;
    }

    /** Erases every key entry and key. */
    public synchronized int PedErase() {
        keyEntries.clear();
        keys.clear();
        return 0;
    }

    public int PedGetRandom(int length, PosByteArray out) {
        byte[] data = new byte[length];
        random.nextBytes(data);
        out.buffer = data;
        out.len = length;
        return 0;
    }

    public void registerListener(EventListener listener) {
    }

    /**
     * Writes a key to (dstKeyType, dstKeyIdx): plain when srcKeyType is 0, else encrypted under the
     * key (srcKeyType, srcKeyIdx). With check mode 1 the check buffer holds the check value's
     * length, then the check value; a key that doesn't give it is refused.
     */
    public synchronized int PedWriteKey(PedKeyInfo keyInfo, PedKcvInfo kcvInfo) {
        byte[] value = keyInfo.dstKeyValue;
        if (value == null || (value.length != 8 && value.length != 16 && value.length != 24)) {
            return BAD_KEY;
        }
        if (keyInfo.srcKeyType != 0) {
            byte[] under = keys.get(keyInfo.srcKeyType + "/" + keyInfo.srcKeyIdx);
            if (under == null) {
                return NO_KEY;
            }
            value = des(Cipher.DECRYPT_MODE, under, value);
        }
        if (kcvInfo != null && kcvInfo.checkMode == 1) {
            byte[] check = kcvInfo.checkBuf;
            int n = check[0];
            if (n < 1 || n > 8 || check.length < n + 1
                    || !Arrays.equals(Arrays.copyOf(des(Cipher.ENCRYPT_MODE, value, new byte[8]), n), Arrays.copyOfRange(check, 1, n + 1))) {
                return WRONG_CHECK_VALUE;
            }
        }
        keys.put(keyInfo.dstKeyType + "/" + keyInfo.dstKeyIdx, value);
        return 0;
    }

    public int PedWriteKeyVar(int keyType, int keyIdx, byte[] data) {
        return NO_PED;
    }

    public int PedWriteTIK(int groupIdx, int keyIdx, int keyLen, byte[] key, byte[] ksn, PedKcvInfo kcvInfo) {
        return NO_PED;
    }

    public int PedGetKcv(int keyType, int keyIdx, PedKcvInfo kcvInfo, PosByteArray out) {
        return NO_PED;
    }

    /** DES/3DES ECB with the data key at keyIdx: mode 1 encrypts, 0 decrypts whole 8-byte blocks. */
    public synchronized int PedCalDes(int keyIdx, int mode, byte[] data, PosByteArray out) {
        byte[] key = keys.get(KEY_TYPE_TDK + "/" + keyIdx);
        if (key == null) {
            return NO_KEY;
        }
        if (data.length == 0 || data.length % 8 != 0 || (mode != 0 && mode != 1)) {
            return BAD_KEY;
        }
        out.buffer = des(mode == 1 ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key, data);
        out.len = out.buffer.length;
        return 0;
    }

    /** The 8-byte MAC of data (zero-padded to whole blocks) with the MAC key at keyIdx. */
    public synchronized int PedGetMac(int keyIdx, int mode, byte[] data, PosByteArray out) {
        byte[] key = keys.get(KEY_TYPE_TAK + "/" + keyIdx);
        if (key == null) {
            return NO_KEY;
        }
        byte[] padded = Arrays.copyOf(data, Math.max(8, (data.length + 7) / 8 * 8));
        byte[] block = new byte[8];
        if (mode == 0) {
            for (int i = 0; i < padded.length; i++) {
                block[i % 8] ^= padded[i];
            }
            block = des(Cipher.ENCRYPT_MODE, key, block);
        } else if (mode == 1 || mode == 2) {
            // X9.19 chains with the key's left half, then decrypts the last block with the right half and encrypts it with
            // the left; X9.9 chains with the whole key
            byte[] chain = mode == 2 ? Arrays.copyOf(key, 8) : key;
            for (int i = 0; i < padded.length; i += 8) {
                for (int j = 0; j < 8; j++) {
                    block[j] ^= padded[i + j];
                }
                block = des(Cipher.ENCRYPT_MODE, chain, block);
            }
            if (mode == 2 && key.length > 8) {
                block = des(Cipher.ENCRYPT_MODE, chain, des(Cipher.DECRYPT_MODE, Arrays.copyOfRange(key, 8, 16), block));
            }
        } else {
            return NO_PED;
        }
        out.buffer = block;
        out.len = 8;
        return 0;
    }

    /** DES for an 8-byte key, 3DES (EDE) for a 16- or 24-byte one, ECB over whole blocks. */
    private static byte[] des(int mode, byte[] key, byte[] data) {
        try {
            boolean single = key.length == 8;
            byte[] k = key.length == 16 ? Arrays.copyOf(key, 24) : key;
            if (key.length == 16) {
                System.arraycopy(key, 0, k, 16, 8);
            }
            Cipher cipher = Cipher.getInstance(single ? "DES/ECB/NoPadding" : "DESede/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(k, single ? "DES" : "DESede"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public int PedGetMacDukpt(int groupIdx, int mode, byte[] data, PosByteArray mac, PosByteArray ksn) {
        return NO_PED;
    }

    public int PedDukptDes(int groupIdx, int keyType, byte[] data, int mode, byte[] iv, PosByteArray out, PosByteArray ksn) {
        return NO_PED;
    }

    public int PedGetDukptKsn(int groupIdx, PosByteArray ksn) {
        return NO_PED;
    }

    public int PedDukptIncreaseKsn(int groupIdx) {
        return NO_PED;
    }

    public int PedGetPinBlock(int mode, int keyIdx, int format, int timeoutMs, byte[] panBlock, String lengths) {
        return NO_PED;
    }

    public int PedVerifyPlainPin(int slot, int mode, int timeoutMs, String lengths) {
        return NO_PED;
    }

    public int PedVerifyCipherPin(int slot, int mode, int timeoutMs, String lengths, PedRsaPinKey rsaPinKey) {
        return NO_PED;
    }

    public int PedCancelPinBlock() {
        return NO_PED;
    }

    public int PedSetKeyLayout(byte[] layout, int flag) {
        return NO_PED;
    }

    public int PedSetIntervalTime(int pinInterval, int keyInterval) {
        return NO_PED;
    }

    public int PedSetWriteKeyResult(int type, int result) {
        return NO_PED;
    }

    public int SysSetWriteKeyResult(int result) {
        return NO_PED;
    }

    public int SysSetAppServiceState(boolean working) {
        return NO_PED;
    }

    public int SysHwSelfCheck(int type) {
        return NO_PED;
    }

    public int GmTransmitData(byte[] data, PosByteArray out) {
        return NO_PED;
    }

    public int GmSM3Digest(byte[] data, PosByteArray digest) {
        return NO_PED;
    }

    public int GmSM2Digest(byte[] id, byte[] publicKey, byte[] data, PosByteArray digest) {
        return NO_PED;
    }

    public int GmSM2Encrypt(byte[] data, byte[] publicKey, PosByteArray out) {
        return NO_PED;
    }

    public int GmSM2Decrypt(byte[] privateKey, byte[] data, PosByteArray out) {
        return NO_PED;
    }

    public int GmSM2Sign(byte[] data, byte[] privateKey, PosByteArray signature) {
        return NO_PED;
    }

    public int GmSM2Verify(byte[] digest, byte[] signature, byte[] publicKey) {
        return NO_PED;
    }

    /** PIN-entry events; this stand-in's PED never raises any. */
    public interface EventListener {
        void onInfo(PosSecurityManager manager, int what, int extra);

        void onError(PosSecurityManager manager, int error, int extra);
    }
}
