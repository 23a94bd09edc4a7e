package com.dorroro.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PinpadManagerTest {
    private static final byte[] MAIN_KEY = bytes("0123456789ABCDEFFEDCBA9876543210");
    private static final byte[] WORK_KEY = bytes("1111111111111111");

    private static byte[] bytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    private static byte[] des(int mode, byte[] key, byte[] data) throws Exception {
        byte[] k = key.length == 16 ? Arrays.copyOf(key, 24) : key;
        if (key.length == 16) System.arraycopy(key, 0, k, 16, 8);
        Cipher c = Cipher.getInstance(key.length == 8 ? "DES/ECB/NoPadding" : "DESede/ECB/NoPadding");
        c.init(mode, new SecretKeySpec(k, key.length == 8 ? "DES" : "DESede"));
        return c.doFinal(data);
    }

    @Test
    public void loadsKeysEncryptsAndMacsThroughThePinPad() throws Exception {
        PinpadManager pinpad = new PinpadManager(3, "IPP");
        assertTrue(pinpad.open());
        assertTrue(pinpad.formatKap());
        assertTrue(pinpad.loadPlainTextKeyChecked(1, MAIN_KEY));

        byte[] encrypted = des(Cipher.ENCRYPT_MODE, MAIN_KEY, WORK_KEY);
        byte[] kcv = Arrays.copyOf(des(Cipher.ENCRYPT_MODE, WORK_KEY, new byte[8]), 4);
        assertFalse(pinpad.loadKeyWithCheck(2, 1, encrypted, new byte[4]));
        assertArrayEquals(kcv, pinpad.getKcv(2));
        assertTrue(pinpad.loadEncryptionKey(2, PinpadManager.USAGE_DATA, 1, encrypted));

        byte[] plain = "12345678ABCDEFGH".getBytes();
        byte[] cipher = pinpad.encryptDes(2, plain);
        assertArrayEquals(des(Cipher.ENCRYPT_MODE, WORK_KEY, plain), cipher);
        assertArrayEquals(plain, pinpad.decryptDes(2, cipher));

        byte[] data = "MAC DATA 0123456".getBytes();
        byte[] block = des(Cipher.ENCRYPT_MODE, WORK_KEY, Arrays.copyOf(data, 8));
        for (int i = 0; i < 8; i++) block[i] ^= data[8 + i];
        assertArrayEquals(des(Cipher.ENCRYPT_MODE, WORK_KEY, block), pinpad.generateMac(0, 2, data));
    }

    @Test
    public void aKeyLoadedWithItsOwnCheckValueIsAccepted() throws Exception {
        PinpadManager pinpad = new PinpadManager(3, "IPP");
        pinpad.open();
        pinpad.formatKap();
        pinpad.loadPlainTextKeyChecked(1, MAIN_KEY);
        byte[] kcv = Arrays.copyOf(des(Cipher.ENCRYPT_MODE, WORK_KEY, new byte[8]), 4);
        assertTrue(pinpad.loadKeyWithCheck(2, 1, des(Cipher.ENCRYPT_MODE, MAIN_KEY, WORK_KEY), kcv));
    }

    @Test
    public void pinEntryEventsReachTheCallback() {
        PinpadManager pinpad = new PinpadManager(3, "IPP");
        final List<String> events = new ArrayList<String>();
        pinpad.setCallback(new Callback2() {
            public void onStart() { events.add("start"); }
            public void onStep(int code) { events.add("step " + code); }
            public void onProgress(int percent, int code) { events.add("key " + code); }
            public void onData(byte[] in, boolean isLast) { events.add("pin " + isLast); }
        });
        pinpad.startPinEntryDefault(1);
        assertEquals(Arrays.asList("step 49"), events);

        pinpad.open();
        pinpad.startOfflinePinEntry();
        assertTrue(pinpad.injectFuncKey(PinpadManager.KEY_ENTER));
        assertEquals(Arrays.asList("step 49", "start", "pin true"), events);
    }

    @Test
    public void failuresLeaveTheDeviceErrorAsLastError() {
        PinpadManager pinpad = new PinpadManager(3, "EXT");
        assertNull(pinpad.getRandom());
        assertEquals(PinpadManager.ERR_INVALID_KEY_HANDLE, pinpad.getLastError());
        pinpad.open();
        assertFalse(pinpad.deleteKey(5));
        assertEquals(PinpadManager.ERR_NO_KEY, pinpad.getLastError());
        assertFalse(pinpad.switchToWorkMode());
        assertEquals(PinpadManager.ERR_KEY_AREA_NOT_FOUND, pinpad.getLastError());
        assertEquals(8, pinpad.getRandom().length);
    }
}
