package com.dorroro.memorycard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorroro.deviceerror.Memory4442CardException;
import com.dorroro.deviceerror.ParameterException;
import com.dorroro.service.DeviceHost;
import com.dorroro.service.ShadowDeviceServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceServiceManager.class)
public class DeviceMemoryCardServiceTest {

    @Test
    public void writes4442MemoryOnlyAfterTheSecurityCodeIsVerified() throws Exception {
        Memory4442Device card = new Memory4442Device();
        DeviceHost.publish("centerm_device_memorycard_4442_service", card);
        DeviceMemoryCardService service = DeviceMemoryCardService.getInstance(RuntimeEnvironment.getApplication());

        assertArrayEquals(card.atr, service.startDeviceService());
        try {
            service.writeSector((byte) 0x40, new byte[]{1, 2, 3});
            fail("code not verified");
        } catch (Memory4442CardException e) {
            assertEquals(0x83, e.getErrorCode());
        }
        try {
            service.setPassword(new byte[]{1, 2});
            fail("a 4442 code has 3 bytes");
        } catch (ParameterException expected) {
        }
        try {
            service.setPassword(new byte[]{1, 2, 3});
            fail("wrong code");
        } catch (Memory4442CardException e) {
            assertEquals(0x82, e.getErrorCode());
        }
        assertEquals(2, service.initNames());

        service.setPassword(new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF});
        assertEquals(3, service.initNames());
        assertTrue(service.writeSector((byte) 0x40, new byte[]{1, 2, 3}));
        assertArrayEquals(new byte[]{1, 2, 3, 0}, service.readBlock((byte) 0x40, (byte) 4));
    }
}
