package com.dorroro.psamcard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorroro.deviceerror.Psam1Exception;
import com.dorroro.service.DeviceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PsamCardManagerTest {

    @Test
    public void slotOneIsReachedThroughItsManagerAndAnswersApdus() throws Exception {
        PsamDevice slot = new PsamDevice();
        DeviceHost.publish("centerm_device_psamcard1", slot);
        PsamCardManager psam = PsamCardManager.getInstance(RuntimeEnvironment.getApplication(), PsamCardManager.TYPE_PSAM_ONE);
        assertNotNull(psam);
        assertNull(PsamCardManager.getInstance(RuntimeEnvironment.getApplication(), 3));

        assertTrue(psam.checkSlotStatus((byte) 1));
        try {
            psam.transceive(new byte[]{0x00, (byte) 0x84, 0x00, 0x00, 0x04});
            fail("not powered");
        } catch (Psam1Exception e) {
            assertEquals(0x82, e.getErrorCode());
        }
        assertArrayEquals(slot.atr, psam.powerOn());
        assertArrayEquals(new byte[]{0, 1, 2, 3, (byte) 0x90, 0}, psam.transceive(new byte[]{0x00, (byte) 0x84, 0x00, 0x00, 0x04}));

        slot.inserted = false;
        try {
            psam.checkSlotStatus((byte) 1);
            fail("card taken out");
        } catch (Psam1Exception e) {
            assertEquals(0x81, e.getErrorCode());
        }
    }
}
