package com.pos.sdk.emvcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PosEmvCoreManagerTest {

    @Test
    public void setsTerminalInfoAndReportsKernelEvents() throws Exception {
        PosEmvCoreService service = PosEmvCoreService.getDefault();
        PosEmvCoreManager manager = PosEmvCoreManager.getDefault();
        List<String> events = new ArrayList<>();
        manager.registerListener(new PosEmvCoreManager.EventListener() {
            public void onInfo(String info) {
                events.add("info " + info);
            }

            public void onError(int code, String err) {
                events.add("error " + code + " " + err);
            }

            public void detected(int flag) {
                events.add("detected " + flag);
            }
        });
        PosTermInfo info = new PosTermInfo();
        info.bTransType = 2;
        manager.EmvSetTermInfo(info);
        assertSame(info, manager.EmvGetTermInfo());

        service.listener.onError(-7, "card removed");
        service.listener.detected(PosEmvCoreManager.DEVPICC);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("error -7 card removed", "detected 4"), events);
    }
}
