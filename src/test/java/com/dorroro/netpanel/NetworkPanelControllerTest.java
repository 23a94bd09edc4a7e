package com.dorroro.netpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkPanelControllerTest {
    /**
     * The panel service is resolved for its action from the manifest (the panel stand-in) and
     * bound; the settings go through it and come back.
     */
    @Test
    public void bindsThePanelServiceResolvedForItsActionAndItAnswers() throws Exception {
        NetworkPanelController controller = new NetworkPanelController(RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<>();
        controller.bind(new PanelCallback() {
            public void onConnected() { events.add("connected"); }
            public void onError(Exception e) { events.add("error " + e); }
            public void onDisconnected() { events.add("disconnected"); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("connected"), events);

        controller.setLocation(10, 20);
        controller.setWaterMarkLogoContent("JDTX");
        assertEquals(20, controller.getLocationY());
        assertTrue(controller.isWaterMarkOn());
        controller.restore();
        assertEquals(0, controller.getLocationX());
        assertEquals("", controller.getWaterMarkLogoContent());
        controller.unbind();
    }
}
