package com.dorroro.bytes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorroro.device.SecureChannelFactory;
import com.dorroro.iccard.ICCardDevice;
import com.dorroro.iccard.ICCardManager;
import com.dorroro.service.DeviceHost;
import com.dorroro.service.ShadowDeviceServiceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceServiceManager.class)
public class DeviceSessionTest {
    private static final byte[] PBOC = {(byte) 0xA0, 0, 0, 0x03, 0x33, 0x01, 0x01};
    private ICCardDevice slot;

    /** The card manager and the session are process-wide: each test starts, and leaves, without them. */
    @After
    public void forgetSessions() throws Exception {
        for (Field f : new Field[]{ICCardManager.class.getDeclaredField("instance"), DeviceSession.class.getDeclaredField("session")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Before
    public void publishSlot() throws Exception {
        forgetSessions();
        slot = new ICCardDevice();
        slot.applications = new byte[][]{PBOC};
        DeviceHost.publish("centerm_device_iccard", slot);
        ShadowBuild.setModel("CENTERM R16");
        SecureChannelFactory.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void readsAndExchangesWithTheCardThroughTheR16CardSession() {
        slot.inserted = true;
        DeviceSession session = new DeviceSession();
        assertArrayEquals(slot.atr, session.readResponse());
        byte[] select = {0x00, (byte) 0xA4, 0x04, 0x00, 0x07, (byte) 0xA0, 0, 0, 0x03, 0x33, 0x01, 0x01};
        assertArrayEquals(new byte[]{(byte) 0x90, 0x00}, session.exchange(select));
        assertTrue(session.reset());
    }

    @Test
    public void noCardGivesNoAnswerAndAnotherPlatformHasNoCardSession() throws Exception {
        assertNull(new DeviceSession().readResponse());
        ShadowBuild.setModel("Pixel");
        assertNull(SecureChannelFactory.createCardSession());
    }
}
