package com.renletro.reader.pos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pos.sdk.card.IPosCardListener;
import com.pos.sdk.card.IPosCardService;
import com.pos.sdk.utils.PosByteArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class JBPosNFCTest {

    /** The terminal's card service with an ID card on the contactless reader. */
    public static class CardService {
        IPosCardListener listener;

        public void registerListener(IPosCardListener listener) {
            this.listener = listener;
        }

        public int PiccCardTransmitCmd(byte[] command, PosByteArray response) {
            response.buffer = new byte[] {0x55, (byte) 0x90, 0};
            return 0;
        }
    }

    @Test
    public void findsTheIdCardAndRelaysApdus() throws Exception {
        CardService service = new CardService();
        ShadowServiceManager.addBinderService("com.pos.service.card", IPosCardService.class,
                ReflectionHelpers.createDelegatingProxy(IPosCardService.class, service));
        JBPosNFC reader = new JBPosNFC();
        AtomicBoolean found = new AtomicBoolean();
        assertTrue(reader.findIDCard(tag -> found.set(true)));
        service.listener.onDetected(0, 5, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(found.get());
        assertArrayEquals(new byte[] {0x55, (byte) 0x90, 0, 0}, reader.transceive(new byte[] {0, (byte) 0x84, 0, 0, 8}));
    }
}
