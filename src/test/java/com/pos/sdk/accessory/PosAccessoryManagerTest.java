package com.pos.sdk.accessory;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PosAccessoryManagerTest {

    /** The terminal's accessory service: notes what the beeper and LEDs are told, knows its versions. */
    public static class AccessoryService {
        List<String> calls = new ArrayList<>();

        public void setBeep(boolean enable, int frequency, int duration) {
            calls.add("beep " + frequency + " " + duration);
        }

        public void setLed(int led, boolean on) {
            calls.add("led " + led + " " + on);
        }

        public String getVersion(int type) {
            return type == PosAccessoryManager.VERSION_TYPE_SP ? "SP-1.0.2" : null;
        }
    }

    @Test
    public void beepsLightsAndReadsVersionsThroughTheService() {
        AccessoryService service = new AccessoryService();
        ShadowServiceManager.addBinderService("com.pos.service.accessory", IPosAccessoryService.class,
                ReflectionHelpers.createDelegatingProxy(IPosAccessoryService.class, service));
        PosAccessoryManager manager = PosAccessoryManager.getDefault();
        manager.setBeep(true, 2000, 200);
        manager.setLed(PosAccessoryManager.LED_RED1 | PosAccessoryManager.LED_GREEN | PosAccessoryManager.LED_YELLOW, false);
        assertEquals(List.of("beep 2000 200", "led 112 false"), service.calls);
        assertEquals("SP-1.0.2", manager.getVersion(PosAccessoryManager.VERSION_TYPE_SP));
    }
}
