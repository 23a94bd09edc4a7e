package com.renletro.reader.pos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pos.sdk.card.PosCardService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class JBPosNFCTest {

    @After
    public void takeTheCardAway() {
        PosCardService.getDefault().inField = null;
    }

    /** The terminal's card service (stubs/) with an ID card on the contactless reader. */
    @Test
    public void findsTheIdCardAndRelaysApdus() throws Exception {
        PosCardService.getDefault().inField = new PosCardService.Card(2, 5, new byte[] {1, 2, 3, 4}, null);
        JBPosNFC reader = new JBPosNFC();
        AtomicBoolean found = new AtomicBoolean();
        assertTrue(reader.findIDCard(tag -> found.set(true)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(found.get());
        byte[] challenge = reader.transceive(new byte[] {0, (byte) 0x84, 0, 0, 8});
        assertEquals("challenge, status word and a trailing 0", 11, challenge.length);
        assertArrayEquals(new byte[] {(byte) 0x90, 0}, Arrays.copyOfRange(challenge, 8, 10));
    }
}
