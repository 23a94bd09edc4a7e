package com.renletro.reader.pos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import pax.util.OsPaxApi;

@RunWith(RobolectricTestRunner.class)
public class BaifuPosReaderTest {

    /** An ID card in the field: answers the SAM's select with 90 00 and anything else with 6D 00. */
    static class IdCard implements OsPaxApi.Card {
        public byte type() {
            return 'B';
        }

        public byte[] serial() {
            return new byte[] {1, 2, 3, 4};
        }

        public byte[] transmit(byte[] apdu) {
            return apdu[1] == (byte) 0xA4 ? new byte[] {(byte) 0x90, 0} : new byte[] {0x6D, 0};
        }
    }

    @After
    public void removeCard() {
        OsPaxApi.placeCard(null);
    }

    @Test
    public void findsTheIdCardAndRelaysApdus() throws Exception {
        OsPaxApi.placeCard(new IdCard());
        BaifuPosReader reader = new BaifuPosReader();
        reader.init();
        AtomicBoolean found = new AtomicBoolean();
        assertTrue(reader.findIDCard(tag -> found.set(true)));
        for (int i = 0; i < 100 && !found.get(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(found.get());
        assertArrayEquals(new byte[] {(byte) 0x90, 0, 0},
                reader.transceive(new byte[] {0, (byte) 0xA4, 4, 0, 2, 0x3F, 0}));
        assertArrayEquals(new byte[] {0x6D, 0, 0}, reader.transceive(new byte[] {0, (byte) 0xB0, 0, 0, 0}));
    }
}
