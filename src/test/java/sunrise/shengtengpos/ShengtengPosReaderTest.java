package sunrise.shengtengpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorroro.bytes.DeviceSession;
import com.dorroro.device.SecureChannelFactory;
import com.dorroro.iccard.ICCardDevice;
import com.dorroro.iccard.ICCardManager;
import com.dorroro.service.DeviceHost;
import com.dorroro.service.DeviceResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import sunrise.SimTestCard;

@RunWith(RobolectricTestRunner.class)
public class ShengtengPosReaderTest {

    @Test
    public void readsTheSimWritesItsImsiAndSmsCentreAndReadsTheBankCard() {
        // the card session and the card manager are process-wide: start without them
        ReflectionHelpers.setStaticField(DeviceSession.class, "session", null);
        ReflectionHelpers.setStaticField(ICCardManager.class, "instance", null);
        final SimTestCard card = new SimTestCard();
        ICCardDevice slot = new ICCardDevice() {
            @Override
            public DeviceResponse exchangeApdu(byte[] apdu) {
                DeviceResponse refused = super.exchangeApdu(apdu);
                return refused.getCode() != 0 ? refused : new DeviceResponse(0, card.answer(apdu), null);
            }
        };
        slot.inserted = true;
        DeviceHost.publish("centerm_device_iccard", slot);
        ShadowBuild.setModel("CENTERM R16");
        SecureChannelFactory.setContext(RuntimeEnvironment.getApplication());
        ShengtengPosReader reader = new ShengtengPosReader();

        assertTrue(reader.connectPos());
        assertEquals(SimTestCard.ICCID, reader.readCardInfo().ICCID);
        assertTrue(reader.writeSimCard("460001234567890", "13800138000"));
        assertEquals("460001234567890", reader.readCardIMSI());
        assertEquals("13800138000", reader.readCardMSGNumber());
        assertEquals(SimTestCard.ICCID, reader.readMobileICCardSN());
        assertEquals(SimTestCard.BANK_CARD, reader.readBankCardNum());
    }
}
