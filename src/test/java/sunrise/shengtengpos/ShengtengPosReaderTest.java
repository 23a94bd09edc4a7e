package sunrise.shengtengpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorroro.bytes.DeviceSession;
import com.dorroro.device.SecureChannelFactory;
import com.dorroro.iccard.ICCardDevice;
import com.dorroro.iccard.ICCardManager;
import com.dorroro.service.DeviceHost;
import com.dorroro.standin.SimCardStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShengtengPosReaderTest {
    private static final String ICCID = "89860012345678901234";
    private static final String BANK_CARD = "6228480000000001=301231";

    @Test
    public void readsTheSimWritesItsImsiAndSmsCentreAndReadsTheBankCard() {
        // the card session and the card manager are process-wide: start without them
        ReflectionHelpers.setStaticField(DeviceSession.class, "session", null);
        ReflectionHelpers.setStaticField(ICCardManager.class, "instance", null);
        ICCardDevice slot = new ICCardDevice();
        slot.card = new SimCardStandIn(ICCID, "460030912121001", BANK_CARD)::exchange;
        slot.inserted = true;
        DeviceHost.publish("centerm_device_iccard", slot);
        ShadowBuild.setModel("CENTERM R16");
        SecureChannelFactory.setContext(RuntimeEnvironment.getApplication());
        ShengtengPosReader reader = new ShengtengPosReader();

        assertTrue(reader.connectPos());
        assertEquals(ICCID, reader.readCardInfo().ICCID);
        assertTrue(reader.writeSimCard("460001234567890", "13800138000"));
        assertEquals("460001234567890", reader.readCardIMSI());
        assertEquals("13800138000", reader.readCardMSGNumber());
        assertEquals(ICCID, reader.readMobileICCardSN());
        assertEquals(BANK_CARD, reader.readBankCardNum());

        // the card taken out: the power-on fails
        slot.inserted = false;
        assertEquals("-2", reader.readCardIMSI());
    }
}
