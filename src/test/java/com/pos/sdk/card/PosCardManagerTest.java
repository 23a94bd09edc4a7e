package com.pos.sdk.card;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pos.sdk.utils.PosByteArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PosCardManagerTest {

    @Test
    public void relaysApdusAndReportsCardEventsToTheListener() throws Exception {
        PosCardService service = PosCardService.getDefault();
        service.inField = new PosCardService.Card(2, 2, new byte[]{1, 2, 3, 4}, null);
        service.inField.applications.put("A0000003330101", new byte[]{0x6F, 0x00});
        PosCardManager manager = PosCardManager.getDefault();
        List<String> events = new ArrayList<>();
        PosCardManager.EventListener listener = new PosCardManager.EventListener() {
            @Override
            public void onCardDetected(PosCardManager m, int cardType) {
                events.add("detected " + cardType);
            }

            @Override
            public void onError(PosCardManager m, int error, int extra) {
                events.add("error " + error);
            }
        };
        manager.registerListener(listener);
        try {
            manager.open(PosCardManager.POSCARD_READER_CATEGORY_PICC, null);
            manager.detectCard(null, 1);
            PosByteArray response = new PosByteArray();
            PosByteArray status = new PosByteArray();
            byte[] select = {0, (byte) 0xa4, 4, 0, 7, (byte) 0xA0, 0, 0, 3, 0x33, 1, 1, 0};
            assertEquals(0, manager.transmitApduToCard(select, 12, response, status));
            assertArrayEquals(new byte[] {0x6F, 0}, response.buffer);
            assertArrayEquals(new byte[] {(byte) 0x90, 0}, status.buffer);
            assertEquals(0, manager.transmitApduToCard(select, 11, response, status));
            assertArrayEquals("the length given cuts the AID", new byte[] {0x6A, (byte) 0x82}, status.buffer);
            assertEquals("no card in the contact slot", -1, manager.resetCard());

            service.inField = null;
            manager.detectCard(null, 1);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of("detected 2", "error 1"), events);
        } finally {
            manager.unregisterListener(listener);
            manager.close();
        }
    }
}
