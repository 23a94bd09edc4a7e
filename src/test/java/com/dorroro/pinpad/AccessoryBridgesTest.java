package com.dorroro.pinpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dorroro.emv.ConfigManager;
import com.pos.sdk.accessory.PosAccessoryService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The beeper, LED and device-info bridges a page calls, on the terminal's accessory service (stubs/). */
@RunWith(RobolectricTestRunner.class)
public class AccessoryBridgesTest {
    @Test
    public void beepsAndSwitchesTheLedsAPageAsksFor() throws Exception {
        PosAccessoryService device = PosAccessoryService.getDefault();
        device.beeps.clear();
        device.flashing.clear();
        device.ledsOn = 0;

        BeeperInterface beeper = new BeeperInterface(RuntimeEnvironment.getApplication());
        assertEquals("SP-1.2.0", ConfigManager.getInstance().spVersion);
        beeper.beep(200, 2700, 1);
        LedController leds = new LedController(RuntimeEnvironment.getApplication());
        leds.setLed(32, true);
        leds.setLedFlash(128, 300, 700);
        assertEquals(List.of("2700Hz 200ms"), device.beeps);
        assertEquals(32, device.ledsOn);
        assertEquals(List.of("128 300/700ms"), device.flashing);

        try {
            leds.setLed(1, true);
            fail("1 is no LED");
        } catch (Exception expected) {
        }
        try {
            beeper.beep(-5, 2700, 1);
            fail("negative time");
        } catch (Exception expected) {
        }
        assertEquals(1, device.beeps.size());
        assertEquals(32, device.ledsOn);
    }

    @Test
    public void answersTheTerminalsSerialNumberAndFirmwareVersion() throws Exception {
        DeviceInfoInterface info = new DeviceInfoInterface(RuntimeEnvironment.getApplication());
        assertEquals("SN20170608001", info.getSerialNumber());
        assertEquals("FW-1.4.2", info.getFirmwareVersion());
    }
}
