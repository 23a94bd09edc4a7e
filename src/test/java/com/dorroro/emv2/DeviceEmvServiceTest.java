package com.dorroro.emv2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dorroro.deviceerror.IcCardException;
import com.dorroro.service.DeviceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceEmvServiceTest {
    private static final byte[] PBOC_DEBIT = {(byte) 0xA0, 0, 0, 0x03, 0x33, 0x01, 0x01, 0x01};
    private static final byte[] PBOC_CREDIT = {(byte) 0xA0, 0, 0, 0x03, 0x33, 0x01, 0x01, 0x02};

    @Test
    public void loadsTheKernelPowersTheCardAndSelectsAnApplication() throws Exception {
        EmvDevice device = new EmvDevice();
        device.cardApplications = new byte[][]{PBOC_CREDIT};
        DeviceHost.publish("centerm_device_emv", device);
        DeviceEmvService emv = DeviceEmvService.getInstance(RuntimeEnvironment.getApplication());

        KernelClient loader = emv.startDeviceService();
        loader.loadKernelData(PBOC_DEBIT);
        loader.loadKernelData(PBOC_CREDIT);
        loader.configureKernelData(new byte[]{1, 2, 3});
        loader.selectKernel((byte) 1);
        try {
            loader.selectKernel((byte) 2);
            fail("only two AIDs loaded");
        } catch (IcCardException e) {
            assertEquals(0x84, e.getErrorCode());
        }
        assertEquals(1, device.caKeys.size());

        ApduClient card = emv.initNames();
        final List<String> reports = new ArrayList<>();
        ResultCallback cardListener = new ResultCallback() {
            public void onResult(int result, byte[] data) { reports.add("card " + result); }
        };
        try {
            card.startWithCallback((byte) 0, (byte) 1, cardListener);
            fail("no card inserted");
        } catch (IcCardException e) {
            assertEquals(0x81, e.getErrorCode());
        }
        device.cardInserted = true;
        card.startWithCallback((byte) 0, (byte) 1, cardListener);

        EmvClient kernel = emv.bindService();
        final List<byte[]> selected = new ArrayList<>();
        kernel.stopWithListener(new byte[0], new EmvCallback() {
            public void onResult(int result, byte[] data) { reports.add("kernel " + result); selected.add(data); }
        });
        assertEquals("[card 0, kernel 0]", reports.toString());
        assertArrayEquals(PBOC_CREDIT, selected.get(0));

        device.cardApplications = new byte[0][];
        kernel.stopWithListener(new byte[0], new EmvCallback() {
            public void onResult(int result, byte[] data) { reports.add("kernel " + result); }
        });
        assertEquals("kernel 1", reports.get(2));
    }
}
