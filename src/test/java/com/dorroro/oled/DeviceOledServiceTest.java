package com.dorroro.oled;

import static org.junit.Assert.assertEquals;

import com.dorroro.barcode.BarCodeDevice;
import com.dorroro.barcode.BarCodeService;
import com.dorroro.deviceerror.ScanException;
import com.dorroro.service.DeviceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The customer display and the barcode head, the two one-call peripherals. */
@RunWith(RobolectricTestRunner.class)
public class DeviceOledServiceTest {

    @Test
    public void showsTwoGbkRows() {
        OledDevice display = new OledDevice();
        DeviceHost.publish("centerm_device_oled_service", display);
        DeviceOledService oled = DeviceOledService.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(0, oled.initNames());
        assertEquals(0, oled.showText("金额", null));
        assertEquals("金额", display.rows[0]);
        assertEquals("", display.rows[1]);
        assertEquals(-1, oled.showText("一二三四五六七八九", "x"));
    }

    @Test
    public void scansABarcodeAndReportsAFailedScan() throws Exception {
        BarCodeDevice head = new BarCodeDevice();
        DeviceHost.publish("centerm_device_bardcode", head);
        BarCodeService scanner = BarCodeService.getInstance(RuntimeEnvironment.getApplication());
        head.inView = "6901234567892";
        assertEquals("6901234567892", new String(scanner.scan()));
        head.inView = null;
        try {
            scanner.scan();
            org.junit.Assert.fail("nothing in view");
        } catch (ScanException e) {
            assertEquals(ScanException.FAILED, e.getErrorCode());
        }
    }
}
