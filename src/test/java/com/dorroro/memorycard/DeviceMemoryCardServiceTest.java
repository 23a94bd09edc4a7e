package com.dorroro.memorycard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorroro.deviceerror.Memory102CardException;
import com.dorroro.deviceerror.Memory4442CardException;
import com.dorroro.deviceerror.ParameterException;
import com.dorroro.service.DeviceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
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

    @Test
    public void writes102MemoryWithTheRightCodeAndLocksAfterTheLastWrongOne() throws Exception {
        Memory102Device card = new Memory102Device();
        DeviceHost.publish("centerm_device_memorycard_102_service", card);
        MemoryCardService service = MemoryCardService.getInstance(RuntimeEnvironment.getApplication());

        assertTrue(service.bindService());
        assertTrue(service.verifyPassword(new byte[]{(byte) 0xF0, (byte) 0xF0}));
        assertTrue(service.writeData(22, 2, new byte[]{7, 8}));
        assertTrue(service.setValue(24, 9));
        assertArrayEquals(new byte[]{7, 8, 9}, service.readData(22, 3));

        for (int i = 3; i >= 0; i--) {
            try {
                service.verifyPassword(new byte[]{1, 2});
                fail("wrong code");
            } catch (Memory102CardException e) {
                assertEquals(0x82, e.getErrorCode());
            }
            assertEquals(i, service.getFailCount());
        }
        try {
            service.verifyPassword(card.securityCode);
            fail("locked");
        } catch (Memory102CardException e) {
            assertEquals(0x81, e.getErrorCode());
        }
    }
}
