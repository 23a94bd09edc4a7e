package com.pax.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.pax.api.model.APDU_RESP;
import com.pax.api.model.APDU_SEND;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pax.util.OsPaxApi;

@RunWith(RobolectricTestRunner.class)
public class PiccManagerTest {

    /** A CPU card that answers every command with its own INS byte, then 90 00. */
    static class CpuCard implements OsPaxApi.Card {
        public byte type() {
            return 'A';
        }

        public byte[] serial() {
            return new byte[] {0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77};
        }

        public byte[] transmit(byte[] apdu) {
            return new byte[] {apdu[1], (byte) 0x90, 0};
        }
    }

    @After
    public void removeCard() {
        OsPaxApi.placeCard(null);
    }

    @Test
    public void detectsTheCardAndExchangesCommands() throws Exception {
        PiccManager picc = PiccManager.getInstance();
        picc.piccOpen();
        assertNull(picc.piccDetect((byte) 0));
        OsPaxApi.placeCard(new CpuCard());
        PiccManager.PiccCardInfo info = picc.piccDetect((byte) 0);
        assertEquals('A', info.CardType);
        assertArrayEquals(new byte[] {0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77}, info.SerialInfo);
        assertArrayEquals(new byte[] {(byte) 0x84, (byte) 0x90, 0},
                picc.piccCmdExchange(new byte[] {0, (byte) 0x84, 0, 0, 8}, 256));
        APDU_RESP resp = picc.piccIsoCommand((byte) 'A',
                new APDU_SEND(new byte[] {0, (byte) 0xB2, 1, 4}, (short) 0, new byte[0], (short) 0));
        assertEquals(1, resp.LenOut);
        assertEquals((byte) 0xB2, resp.DataOut[0]);
        assertEquals((byte) 0x90, resp.SWA);
    }

    @Test
    public void mifareCardTakesItsKeyAndValueOperations() throws Exception {
        byte[] uid = {0x0C, 0x1D, 0x2E, 0x3F};
        byte[] keyA = {1, 2, 3, 4, 5, 6};
        OsPaxApi.placeCard(new OsPaxApi.MifareCard(uid, keyA, new byte[] {9, 9, 9, 9, 9, 9}));
        PiccManager picc = PiccManager.getInstance();
        picc.piccOpen();
        assertArrayEquals(uid, picc.piccDetect((byte) 'M').SerialInfo);
        try {
            picc.m1Authority((byte) 0, (byte) 5, new byte[] {1, 2, 3, 4, 5, 7}, uid);
            fail();
        } catch (PiccException e) {
            assertEquals(4, e.exceptionCode);
        }
        picc.m1Authority((byte) 0, (byte) 5, keyA, uid);
        // a value block of 100 at block 5
        byte[] block = {100, 0, 0, 0, (byte) 0x9B, -1, -1, -1, 100, 0, 0, 0, 5, (byte) 0xFA, 5, (byte) 0xFA};
        picc.m1WriteBlock((byte) 5, block);
        assertArrayEquals(block, picc.m1ReadBlock((byte) 5));
        picc.m1Operate((byte) 1, (byte) 5, new byte[] {30, 0, 0, 0}, (byte) 5);
        picc.m1Operate((byte) 2, (byte) 5, new byte[] {(byte) 200, 0, 0, 0}, (byte) 5);
        byte[] value = picc.m1ReadBlock((byte) 5);
        assertEquals(-70, java.nio.ByteBuffer.wrap(value).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt());
        assertArrayEquals(java.util.Arrays.copyOfRange(block, 12, 16), java.util.Arrays.copyOfRange(value, 12, 16));
        try {
            picc.m1ReadBlock((byte) 8);
            fail();
        } catch (PiccException e) {
            assertEquals(4, e.exceptionCode);
        }
    }

    @Test
    public void deviceErrorsCarryTheirCode() throws Exception {
        PiccManager picc = PiccManager.getInstance();
        picc.piccOpen();
        try {
            picc.piccCmdExchange(new byte[] {0, (byte) 0x84, 0, 0, 8}, 256);
            fail();
        } catch (PiccException e) {
            assertEquals(3, e.exceptionCode);
            assertEquals("Card is not activated.", e.getMessage());
        }
        try {
            picc.piccSetupIdCard((byte) 'R', 5);
            fail();
        } catch (PiccException e) {
            assertEquals(1, e.exceptionCode);
        }
        try {
            picc.piccSetup((byte) 'w', null);
            fail();
        } catch (PiccException e) {
            assertEquals(98, e.exceptionCode);
        }
    }
}
