package com.pos.sdk.accessory;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PosAccessoryManagerTest {

    @Test
    public void beepsLightsAndReadsVersionsThroughTheService() {
        PosAccessoryService service = PosAccessoryService.getDefault();
        service.beeps.clear();
        service.ledsOn = PosAccessoryManager.LED_RED1;
        PosAccessoryManager manager = PosAccessoryManager.getDefault();
        manager.setBeep(true, 2000, 200);
        manager.setLed(PosAccessoryManager.LED_RED1 | PosAccessoryManager.LED_GREEN | PosAccessoryManager.LED_YELLOW, false);
        assertEquals(List.of("2000Hz 200ms"), service.beeps);
        assertEquals(0, service.ledsOn);
        assertEquals("SP-1.2.0", manager.getVersion(PosAccessoryManager.VERSION_TYPE_SP));
    }

    @Test
    public void clockIsSetAndAnImpossibleDateRefused() {
        PosAccessoryManager manager = PosAccessoryManager.getDefault();
        manager.setDateTime("20280229093000".getBytes());
        manager.setDateTime("20290229093000".getBytes());
        assertEquals("20280229", new String(manager.getDateTime()).substring(0, 8));
    }
}
