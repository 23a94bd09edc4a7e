package com.pos.sdk.security;

import com.pos.sdk.utils.PosByteArray;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the POS terminal SDK's security manager (PIN entry device). The PED is a device
 * that can't be had here: its named key entries are kept in this process's memory and its random
 * numbers come from SecureRandom; key writes, ciphering, MACs, SM2/SM3 and PIN entry need the PED itself
 * and answer -1 (failure), as a terminal without a working PED does.
 */
public class PosSecurityManager {
    private static final PosSecurityManager DEFAULT = new PosSecurityManager();
    private static final int NO_PED = -1;

    private final Map<String, byte[]> keyEntries = new TreeMap<String, byte[]>();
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

    /** Erases every key entry. */
    public synchronized int PedErase() {
        keyEntries.clear();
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

    public int PedWriteKey(PedKeyInfo keyInfo, PedKcvInfo kcvInfo) {
        return NO_PED;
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

    public int PedCalDes(int keyIdx, int mode, byte[] data, PosByteArray out) {
        return NO_PED;
    }

    public int PedGetMac(int keyIdx, int mode, byte[] data, PosByteArray out) {
        return NO_PED;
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
