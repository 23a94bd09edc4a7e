package com.dorroro.pinpad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorroro.printer.callback.ByteSink;
import com.dorroro.printer.callback.StatusListener;
import com.pos.sdk.card.PosCardService;
import com.pos.sdk.utils.PosByteArray;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A card found in the reader and an APDU exchanged with it, through the terminal's card service (stubs/) with a PSAM in its slot. */
@RunWith(RobolectricTestRunner.class)
public class CardReaderTest {
    /** A contact card holding one application, FCI 6F 00. */
    public static PosCardService.Card contactCard() {
        PosCardService.Card card = new PosCardService.Card(1, 1, null, new byte[]{0x3B, 0x00});
        card.applications.put("A0000003330101", new byte[]{0x6F, 0x00});
        return card;
    }

    @After
    public void emptyTheSlot() {
        PosCardService.getDefault().inSlot = null;
    }

    @Test
    public void detectsTheCardThenExchangesAnApdu() {
        PosCardService.getDefault().inSlot = contactCard();
        CardReader reader = CardReader.getInstance();

        List<String> events = new ArrayList<>();
        reader.openPsam();
        reader.detectPsam(30, new StatusListener() {
            public void setStatus(int type) { events.add("card " + type); }
            public void showMessage(int status, String message) { events.add("error " + status); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("card 1"), events);

        List<byte[]> replies = new ArrayList<>();
        ByteSink sink = new ByteSink() {
            public void write(PosByteArray reply, byte[] sw) { replies.add(reply.buffer); replies.add(sw); }
            public void reset() { replies.add(null); }
        };
        reader.transmitApdu(new byte[]{0x00, (byte) 0xA4, 0x04, 0x00, 0x07, (byte) 0xA0, 0x00, 0x00, 0x03, 0x33, 0x01, 0x01}, sink);
        assertArrayEquals(new byte[]{0x6F, 0x00}, replies.get(0));
        assertArrayEquals(new byte[]{(byte) 0x90, 0x00}, replies.get(1));

        PosCardService.getDefault().inSlot = null;
        reader.transmitApdu(new byte[]{0x00, (byte) 0xA4, 0x04, 0x00}, sink);
        assertEquals("the card taken out: the sink is reset", null, replies.get(2));
    }
}
