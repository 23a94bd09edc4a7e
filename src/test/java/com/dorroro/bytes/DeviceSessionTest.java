package com.dorroro.bytes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorroro.api.ChannelSession;
import com.dorroro.card2.ErrorCodeException;
import com.dorroro.device.SecureChannelFactory;
import com.dorroro.iccard.ICCardDevice;
import com.dorroro.iccard.ICCardManager;
import com.dorroro.service.DeviceHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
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

    /**
     * The M90 session runs on the terminal's native card libraries (their stand-ins, which .ci/run
     * links into /data/ct/lib): the card in the slot is the file /data/ct/card.
     */
    @Test
    public void readsAndExchangesWithTheCardThroughTheM90CardSession() throws Exception {
        File card = new File("/data/ct/card");
        Files.write(card.toPath(), "3B6500002063CBA0\nA0000003330101\n".getBytes());
        try {
            ShadowBuild.setModel("CENTERM M90");
            ChannelSession session = SecureChannelFactory.createCardSession();
            session.open();
            assertArrayEquals(new byte[]{0x3B, 0x65, 0, 0, 0x20, 0x63, (byte) 0xCB, (byte) 0xA0}, session.readData());
            byte[] select = {0x00, (byte) 0xA4, 0x04, 0x00, 0x07, (byte) 0xA0, 0, 0, 0x03, 0x33, 0x01, 0x01};
            assertArrayEquals(new byte[]{(byte) 0x90, 0x00}, session.exchangeData(select));

            card.delete();
            try {
                session.readData();
                fail("no card in the slot");
            } catch (ErrorCodeException e) {
                assertEquals(1, e.getErrorId());
            }
            session.close();
        } finally {
            card.delete();
        }
    }
}
