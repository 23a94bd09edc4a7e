package com.dorroro.pinpad2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorroro.service.DeviceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class ExternalPinPadManagerTest {
    private static final byte[] KEY = {1, 35, 69, 103, -119, -85, -51, -17, -2, -36, -70, -104, 118, 84, 50, 16};

    @Test
    public void loadsAMasterKeyReadsItsKeyBlockAndTakesAPin() throws Exception {
        ExternalPinPadDevice pad = new ExternalPinPadDevice();
        DeviceHost.publish("centerm_device_externalpinpad_service", pad);
        ExternalPinPadManager manager = ExternalPinPadManager.getInstance(RuntimeEnvironment.getApplication());

        manager.setKeyIndex((byte) 2);
        assertNull(manager.readPinPadInfo());
        manager.loadMasterKey((byte) 1, (byte) 2, (byte) 0, KEY, new byte[4], null);
        byte[] kcv = ExternalPinPadDevice.tdes(KEY, new byte[8], Cipher.ENCRYPT_MODE);
        assertArrayEquals(Arrays.copyOf(kcv, 4), manager.getCheckValueInfo());
        PinPadInfo info = manager.readPinPadInfo();
        assertArrayEquals(KEY, info.getKeyData());
        assertArrayEquals(kcv, info.getCheckValue());
        assertArrayEquals("SN000001".getBytes(), info.getSerialNumber());

        final List<Object> seen = new ArrayList<>();
        PinPadInputPinCallbackStub callback = new PinPadInputPinCallbackStub() {
            public void onSuccess() { seen.add("success"); }
            public void onError(byte status, String message) { seen.add(message); }
            public void onData(byte[] data) { seen.add(data); }
            public void onFinish() { seen.add("finish"); }
        };
        manager.startPinEntry(new CardConfig(), callback);
        pad.type("1234");
        byte[] field = ExternalPinPadDevice.tdes(KEY, (byte[]) seen.get(0), Cipher.DECRYPT_MODE);
        assertArrayEquals(new byte[]{0x04, 0x12, 0x34, -1, -1, -1, -1, -1}, field);
        assertEquals("finish", seen.get(1));

        manager.setKeyIndex((byte) 3);
        manager.startPinEntry(new CardConfig(), callback);
        assertEquals("no key 3", seen.get(2));

        ExternalPinPadService service = ExternalPinPadService.getInstance(RuntimeEnvironment.getApplication());
        service.setKeyIndex((byte) 2);
        assertArrayEquals(KEY, service.readKeyBlock().getKeyData());
        service.transactAsync(new CardConfig(), callback);
        pad.type("000000");
        assertEquals(8, ((byte[]) seen.get(3)).length);
        assertEquals("finish", seen.get(4));
    }
}
