package com.dorroro.netpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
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
     * The panel service is bound by its action alone. Current Android refuses implicit service
     * intents, and the controller hands that refusal to onError, as its comment says; it stays
     * unbound: the checked calls throw, the others do nothing.
     */
    @Test
    public void reportsTheRefusedImplicitBindAndStaysUnbound() throws Exception {
        NetworkPanelController controller = new NetworkPanelController(RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<>();
        controller.bind(new PanelCallback() {
            public void onConnected() { events.add("connected"); }
            public void onError(Exception e) { events.add("error " + e.getClass().getSimpleName()); }
            public void onDisconnected() { events.add("disconnected"); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("error IllegalArgumentException"), events);

        controller.setViewColor(0xFF00FF00);
        try {
            controller.setLocation(10, 20);
            fail("the panel is not bound");
        } catch (IllegalAccessError expected) {
        }
    }
}
