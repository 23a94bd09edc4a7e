package com.dorroro.pinpad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.dorroro.printer.callback.ByteSink;
import com.dorroro.printer.callback.StatusListener;
import com.pos.sdk.card.IPosCardListener;
import com.pos.sdk.card.IPosCardService;
import com.pos.sdk.utils.PosByteArray;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

/** A card found in the reader and an APDU exchanged with it, through the terminal's card service (a stand-in with one card). */
@RunWith(RobolectricTestRunner.class)
public class CardReaderTest {
    public static class CardService {
        IPosCardListener listener;
        Bundle detectRequest;

        public void registerListener(IPosCardListener listener) { this.listener = listener; }
        public void unregisterListener(IPosCardListener listener) { }

        public int detectCard(Bundle request, int timeout) throws Exception {
            detectRequest = request;
            listener.onDetected(1, 4, new Bundle());
            return 0;
        }

        public int transmitApduToCard(byte[] apdu, PosByteArray reply, PosByteArray sw) {
            if (apdu[1] != (byte) 0xA4) {
                return -1;
            }
            reply.buffer = new byte[]{0x6F, 0x00};
            reply.len = 2;
            sw.buffer = new byte[]{(byte) 0x90, 0x00};
            sw.len = 2;
            return 0;
        }
    }

    @Test
    public void detectsTheCardThenExchangesAnApdu() {
        CardService service = new CardService();
        ShadowServiceManager.addBinderService("com.pos.service.card", IPosCardService.class,
                ReflectionHelpers.createDelegatingProxy(IPosCardService.class, service));
        CardReader reader = CardReader.getInstance();

        List<String> events = new ArrayList<>();
        reader.detectPsam(30, new StatusListener() {
            public void setStatus(int type) { events.add("card " + type); }
            public void showMessage(int status, String message) { events.add("error " + status); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("card 4"), events);
        assertEquals(0, service.detectRequest.getInt("icccard-reset-after-detect", -1));

        List<byte[]> replies = new ArrayList<>();
        ByteSink sink = new ByteSink() {
            public void write(PosByteArray reply, byte[] sw) { replies.add(reply.buffer); replies.add(sw); }
            public void reset() { replies.add(null); }
        };
        reader.transmitApdu(new byte[]{0x00, (byte) 0xA4, 0x04, 0x00}, sink);
        assertArrayEquals(new byte[]{0x6F, 0x00}, replies.get(0));
        assertArrayEquals(new byte[]{(byte) 0x90, 0x00}, replies.get(1));

        reader.transmitApdu(new byte[]{0x00, (byte) 0xB0, 0x00, 0x00}, sink);
        assertEquals("a refused APDU resets the sink", null, replies.get(2));
    }
}
