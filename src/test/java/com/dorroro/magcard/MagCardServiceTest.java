package com.dorroro.magcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorroro.deviceerror.MagCardException;
import com.dorroro.service.DeviceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MagCardServiceTest {

    @Test
    public void swipeReachesTheCallbackOnTheMainThreadAndReadCardReturnsTheTracks() throws Exception {
        MagCardDevice reader = new MagCardDevice();
        DeviceHost.publish("centerm_device_magcard", reader);
        MagCardService service = MagCardService.getInstance(RuntimeEnvironment.getApplication());
        try {
            service.readCard(MagCardRequestBuilder.newTrack1Request());
            fail("nothing swiped yet");
        } catch (MagCardException e) {
            assertEquals(MagCardException.FAILED, e.getErrorCode());
        }

        final List<Object> seen = new ArrayList<>();
        service.startSwipeTrack5(new SwipeCallback() {
            public void onSwipeError(int code, String message) { seen.add(code); }
            public void onSwipeEvent() { seen.add("swiped"); }
            public void onSwipeSuccess(MagCardData data) { seen.add(data); }
        });
        assertEquals(1, service.bindService());
        reader.swipe("%B6222020000000000^ZHANG/SAN^2512?", ";6222020000000000=2512101?", null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("swiped", seen.get(0));
        MagCardData data = (MagCardData) seen.get(1);
        assertEquals("%B6222020000000000^ZHANG/SAN^2512?", new String(data.getTrack1()));
        assertEquals("6222020000000000", data.getAccountNumber());
        assertNull(data.getTrack3());

        MagCardData read = service.readCard(MagCardRequestBuilder.newTrack1Request());
        assertEquals("6222020000000000", read.getAccountNumber());
    }
}
