package com.dorroro.iccard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dorroro.deviceerror.IcCardException;
import com.dorroro.service.DeviceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ICCardManagerTest {
    private static final byte[] PBOC = {(byte) 0xA0, 0, 0, 0x03, 0x33, 0x01, 0x01};

    @Test
    public void powersTheCardAndExchangesApdusThroughTheService() throws Exception {
        ICCardDevice slot = new ICCardDevice();
        slot.applications = new byte[][]{PBOC};
        DeviceHost.publish("centerm_device_iccard", slot);
        ICCardManager manager = ICCardManager.getInstance(RuntimeEnvironment.getApplication());

        assertEquals(0, manager.initNames());
        try {
            manager.bindService();
            fail("no card inserted");
        } catch (IcCardException e) {
            assertEquals(0x81, e.getErrorCode());
        }

        slot.inserted = true;
        assertEquals(1, manager.initNames());
        assertArrayEquals(slot.atr, manager.bindService());
        byte[] select = {0x00, (byte) 0xA4, 0x04, 0x00, 0x07, (byte) 0xA0, 0, 0, 0x03, 0x33, 0x01, 0x01};
        assertArrayEquals(new byte[]{(byte) 0x90, 0x00}, manager.exchangeApdu(select));
        select[11] = 0x02;
        assertArrayEquals(new byte[]{0x6A, (byte) 0x82}, manager.exchangeApdu(select));

        manager.startDeviceService();
        try {
            manager.exchangeApdu(select);
            fail("card powered off");
        } catch (IcCardException e) {
            assertEquals(0x82, e.getErrorCode());
        }
    }
}
