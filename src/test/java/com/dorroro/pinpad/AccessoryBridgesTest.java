package com.dorroro.pinpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dorroro.emv.ConfigManager;
import com.pos.sdk.accessory.IPosAccessoryService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

/** The beeper, LED and device-info bridges a page calls, on the terminal's accessory service (a stand-in that records the calls). */
@RunWith(RobolectricTestRunner.class)
public class AccessoryBridgesTest {
    public static class Accessories {
        final List<String> calls = new ArrayList<>();

        public String getSpVersion() { return "SP-1.2"; }
        public String getVersion(int type) { return "V" + type; }
        public void setBeep(boolean enable, int frequency, int duration) { calls.add("beep " + frequency + "Hz " + duration + "ms"); }
        public void setLed(int led, boolean on) { calls.add("led " + led + " " + on); }
        public void setLedFlash(int led, int onTime, int offTime) { calls.add("flash " + led + " " + onTime + "/" + offTime); }
    }

    @Test
    public void beepsAndSwitchesTheLedsAPageAsksFor() throws Exception {
        Accessories device = new Accessories();
        ShadowServiceManager.addBinderService("com.pos.service.accessory", IPosAccessoryService.class,
                ReflectionHelpers.createDelegatingProxy(IPosAccessoryService.class, device));

        BeeperInterface beeper = new BeeperInterface(RuntimeEnvironment.getApplication());
        assertEquals("SP-1.2", ConfigManager.getInstance().spVersion);
        beeper.beep(200, 2700, 1);
        LedController leds = new LedController(RuntimeEnvironment.getApplication());
        leds.setLed(32, true);
        leds.setLedFlash(128, 300, 700);
        assertEquals(List.of("beep 2700Hz 200ms", "led 32 true", "flash 128 300/700"), device.calls);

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
        assertEquals(3, device.calls.size());
    }

    @Test
    public void answersTheTerminalsSerialNumberAndFirmwareVersion() throws Exception {
        ShadowServiceManager.addBinderService("com.pos.service.accessory", IPosAccessoryService.class,
                ReflectionHelpers.createDelegatingProxy(IPosAccessoryService.class, new Accessories()));
        DeviceInfoInterface info = new DeviceInfoInterface(RuntimeEnvironment.getApplication());
        assertEquals("V7", info.getSerialNumber());
        assertEquals("V8", info.getFirmwareVersion());
    }
}
