package com.dorroro.keyboard;

import static org.junit.Assert.assertEquals;

import com.dorroro.device5.MposTestDevice;

import org.junit.After;
import org.junit.Test;

import java.util.concurrent.TimeUnit;

public class KeyboardDeviceTest {
    private final MposTestDevice device = MposTestDevice.connect();

    @After
    public void close() {
        device.close();
    }

    @Test
    public void theKeyThePadReadsComesBack() {
        device.link.key = 0x35;
        assertEquals(0x35, new KeyboardDevice(device).readKey(5, TimeUnit.SECONDS));
    }
}
