package com.dorroro.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.centerm.mid.imp.socketimp.LcdManagerImp;
import com.dorroro.api.BlockTransformer;
import com.dorroro.api.Connectable;
import com.dorroro.api.RecordStore;
import com.dorroro.card2.ProtocolException;
import com.dorroro.printer2.ProtocolLabel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class SecureChannelFactoryTest {

    @Test
    public void theM90PlatformGivesTheFelicaHsmAndLcdChannels() throws Exception {
        ShadowBuild.setModel("M90");
        BlockTransformer felica = SecureChannelFactory.createFelicaDev();
        assertArrayEquals(new byte[]{0x06, 0x01}, felica.transformA(new byte[]{0x06, 0x01}));

        RecordStore hsm = SecureChannelFactory.createHsmDev();
        ProtocolLabel label = new ProtocolLabel();
        label.setId("K1".getBytes());
        hsm.writeRecordAt(2, label, new byte[]{1, 2, 3});
        assertArrayEquals(new byte[]{1, 2, 3}, hsm.readRecordAt(label, 2));
        try {
            hsm.readRecordAt(label, 3);
            fail("no record 3");
        } catch (ProtocolException expected) {
        }

        Connectable lcd = SecureChannelFactory.createLcdManager(RuntimeEnvironment.getApplication());
        lcd.connect();
        assertSame(LcdManagerImp.getInstance(null), lcd);
        assertTrue(((LcdManagerImp) lcd).connected);
    }

    @Test
    public void devicesThePlatformLacksFailOrAreAbsent() throws Exception {
        ShadowBuild.setModel("M90");
        try {
            SecureChannelFactory.createPinPad();
            fail("no MID PIN pad here");
        } catch (FactoryException expected) {
        }
        ShadowBuild.setModel("Pixel");
        assertNull(SecureChannelFactory.createFelicaDev());
        assertNull(SecureChannelFactory.createLcdManager(RuntimeEnvironment.getApplication()));
        assertNull(SecureChannelFactory.createPinPad());
    }
}
