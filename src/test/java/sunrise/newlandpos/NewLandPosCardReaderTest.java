package sunrise.newlandpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorroro.standin.SimCardStandIn;
import com.newland.me.K21Driver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewLandPosCardReaderTest {
    private static final String ICCID = "89860012345678901234";
    private static final String BANK_CARD = "6228480000000001=301231";
    private final NewLandPosCardReader reader = new NewLandPosCardReader();

    @After
    public void disconnect() {
        reader.disconnectDevice();
        K21Driver.cardInSlot = null;
    }

    @Test
    public void connectsThenReadsTheSimWritesItsImsiAndSmsCentreAndReadsTheBankCard() {
        K21Driver.cardInSlot = new SimCardStandIn(ICCID, "460030912121001", BANK_CARD)::exchange;
        assertTrue(reader.connectDevice(RuntimeEnvironment.getApplication()));

        assertEquals(ICCID, reader.readCardInfo().ICCID);
        assertTrue(reader.writeSimCard("460001234567890", "13800138000"));
        assertEquals("460001234567890", reader.readCardIMSI());
        assertEquals("13800138000", reader.readCardMSGNumber());
        assertEquals(ICCID, reader.readMobileICCardSN());
        assertEquals(BANK_CARD, reader.readBankCardNum());

        // the card taken out: the power-on fails
        K21Driver.cardInSlot = null;
        assertEquals("-2", reader.readCardIMSI());
    }
}
