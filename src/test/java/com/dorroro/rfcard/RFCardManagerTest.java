package com.dorroro.rfcard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.nfc.Tag;
import android.os.Looper;

import com.dorroro.deviceerror.RfCardException;
import com.dorroro.service.DeviceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RFCardManagerTest {

    @Test
    public void cardEventsReachTheManagerAndTheReaderExchangesApdus() throws Exception {
        RfCardDevice field = new RfCardDevice();
        DeviceHost.publish("centerm_device_rfcard", field);
        RFCardManager manager = RFCardManager.getInstance(RuntimeEnvironment.getApplication());
        RFCardReader reader = RFCardReader.getInstance(RuntimeEnvironment.getApplication());

        final List<String> events = new ArrayList<>();
        manager.registerCallback(new RFCardCallback() {
            public void onCardRemoved() { events.add("removed"); }
            public void onCardStateChanged(int state, Tag tag) { events.add("card " + state); }
        });
        try {
            reader.bindService();
            fail("no card in the field");
        } catch (RfCardException e) {
            assertEquals(0x82, e.getErrorCode());
        }

        field.tap(RFCardManager.FLAG_PRIMARY, new byte[]{0x11, 0x22, 0x33, 0x44});
        assertEquals(1, reader.startDeviceService());
        assertEquals(RFCardManager.FLAG_PRIMARY, reader.getType());
        assertTrue(reader.bindService());
        assertArrayEquals(new byte[]{0x01, 0x02, (byte) 0x90, 0}, reader.transmit(new byte[]{0x00, (byte) 0xB0, 0x01, 0x02}));
        assertArrayEquals(new byte[]{0x03, 0x04, (byte) 0x90, 0}, reader.exchangeData(new byte[]{0x00, 0x03, 0x04}));
        assertTrue(manager.sendCommand(new byte[]{1, 2, 3}));
        field.remove();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[card 1, removed]", events.toString());
    }
}
