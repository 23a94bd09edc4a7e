package com.pos.sdk.card;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.RemoteException;

import com.pos.sdk.utils.PosByteArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PosCardManagerTest {

    /** The terminal's card service: answers APDUs with 90 00, and has lost its reset line. */
    public static class CardService {
        IPosCardListener listener;
        byte[] sent;

        public void registerListener(IPosCardListener listener) {
            this.listener = listener;
        }

        public int transmitApduToCard(byte[] apdu, PosByteArray response, PosByteArray status) {
            sent = apdu;
            status.buffer = new byte[] {(byte) 0x90, 0};
            return 0;
        }

        public int resetCard() throws RemoteException {
            throw new RemoteException("service died");
        }
    }

    @Test
    public void relaysApdusAndReportsCardEventsToTheListener() throws Exception {
        CardService service = new CardService();
        ShadowServiceManager.addBinderService("com.pos.service.card", IPosCardService.class,
                ReflectionHelpers.createDelegatingProxy(IPosCardService.class, service));
        PosCardManager manager = PosCardManager.getDefault();
        List<String> events = new ArrayList<>();
        manager.registerListener(new PosCardManager.EventListener() {
            @Override
            public void onCardDetected(PosCardManager m, int cardType) {
                events.add("detected " + cardType);
            }

            @Override
            public void onError(PosCardManager m, int error, int extra) {
                events.add("error " + error);
            }
        });

        PosByteArray response = new PosByteArray();
        PosByteArray status = new PosByteArray();
        assertEquals(0, manager.transmitApduToCard(new byte[] {0, (byte) 0xa4, 4, 0, 9, 9}, 4, response, status));
        assertArrayEquals(new byte[] {0, (byte) 0xa4, 4, 0}, service.sent);
        assertArrayEquals(new byte[] {(byte) 0x90, 0}, status.buffer);
        assertEquals(-1, manager.resetCard());

        service.listener.onDetected(0, PosCardManager.POSCARD_READER_CATEGORY_PICC, null);
        service.listener.onError(PosCardManager.POSCARD_ERROR_DETECT_TIMEOUT, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("detected 2", "error 1"), events);
    }
}
