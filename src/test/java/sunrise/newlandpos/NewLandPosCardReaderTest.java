package sunrise.newlandpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.newland.me.K21Driver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sunrise.SimTestCard;

@RunWith(RobolectricTestRunner.class)
public class NewLandPosCardReaderTest {
    private final NewLandPosCardReader reader = new NewLandPosCardReader();

    @After
    public void disconnect() {
        reader.disconnectDevice();
        K21Driver.cardInSlot = null;
    }

    @Test
    public void connectsThenReadsTheSimWritesItsImsiAndSmsCentreAndReadsTheBankCard() {
        K21Driver.cardInSlot = new SimTestCard()::answer;
        assertTrue(reader.connectDevice(RuntimeEnvironment.getApplication()));

        assertEquals(SimTestCard.ICCID, reader.readCardInfo().ICCID);
        assertTrue(reader.writeSimCard("460001234567890", "13800138000"));
        assertEquals("460001234567890", reader.readCardIMSI());
        assertEquals("13800138000", reader.readCardMSGNumber());
        assertEquals(SimTestCard.ICCID, reader.readMobileICCardSN());
        assertEquals(SimTestCard.BANK_CARD, reader.readBankCardNum());
    }
}
