package com.dorroro.printer2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ResponseCodecTest {

    private static byte[] des(int mode, byte[] key, byte[] block) throws Exception {
        Cipher c = Cipher.getInstance("DES/ECB/NoPadding");
        c.init(mode, new SecretKeySpec(key, "DES"));
        return c.doFinal(block);
    }

    @Test
    public void macIsTheRetailMacOfTheZeroPaddedFrame() throws Exception {
        byte[] k1 = {1, 35, 69, 103, -119, -85, -51, -17};
        byte[] k2 = {-2, -36, -70, -104, 118, 84, 50, 16};
        byte[] sessionKey = new byte[16];
        System.arraycopy(k1, 0, sessionKey, 0, 8);
        System.arraycopy(k2, 0, sessionKey, 8, 8);
        byte[] iv = {1, 2, 3, 4, 5, 6, 7, 8};
        byte[] text = {0x41, 0x42, 0x43};

        byte[] block = des(Cipher.ENCRYPT_MODE, k1, iv);
        byte[] last = {0x41, 0x42, 0x43, 0, 0, 0, 0, 0};
        for (int i = 0; i < 8; i++) block[i] ^= last[i];
        block = des(Cipher.ENCRYPT_MODE, k1, block);
        byte[] expected = des(Cipher.ENCRYPT_MODE, k1, des(Cipher.DECRYPT_MODE, k2, block));

        assertArrayEquals(expected, ResponseCodec.computeMac(sessionKey, iv, text, null));
    }

    @Test
    public void readsTheSignatureBoardsStatusFrames() throws Exception {
        assertEquals("Success", ResponseCodec.parseResponse(null, new byte[]{0x02, 0x00, 0x02, (byte) 0xB3, 0x03, 0x00}));
        assertEquals("Cancle", ResponseCodec.parseResponse(null, new byte[]{0x02, 0x00, 0x02, (byte) 0xC2, 0x03, 0x00}));
        assertNull(ResponseCodec.parseResponse(null, new byte[]{0x02, 0x00, 0x00, (byte) 0xBE}));
        try {
            ResponseCodec.parseResponse(null, new byte[]{0x02, 0x00, 0x05, (byte) 0xB3, 0x03, 0x00});
            fail("length does not match");
        } catch (Exception e) {
            assertEquals("invalid data..", e.getMessage());
        }
    }
}
