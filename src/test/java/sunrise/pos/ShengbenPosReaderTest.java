package sunrise.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pos.sdk.card.PosCardService;
import com.renletro.icardreader.model.IDReadCardInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sunrise.SimTestCard;

@RunWith(RobolectricTestRunner.class)
public class ShengbenPosReaderTest {

    /** The terminal's card service (stubs/) with the test card in its slot. */
    private PosCardService publish() {
        SimTestCard sim = new SimTestCard();
        PosCardService service = PosCardService.getDefault();
        service.inSlot = new PosCardService.Card(1, 1, null, new byte[] {0x3B, 0}) {
            @Override
            public byte[] exchange(byte[] apdu) {
                return sim.answer(apdu);
            }
        };
        return service;
    }

    @After
    public void emptyTheSlot() {
        PosCardService.getDefault().inSlot = null;
    }

    @Test
    public void readsTheSimWritesItsImsiAndSmsCentreAndReadsTheBankCard() {
        publish();
        ShengbenPosReader reader = new ShengbenPosReader();

        assertEquals(SimTestCard.ICCID, reader.readCardInfo().ICCID);
        assertTrue(reader.writeSimCard("460001234567890", "13800138000"));
        assertEquals("460001234567890", reader.readCardIMSI());
        assertEquals("13800138000", reader.readCardMSGNumber());
        assertEquals(SimTestCard.ICCID, reader.readMobileICCardSN());
        assertEquals(SimTestCard.BANK_CARD, reader.readBankCardNum());
    }

    @Test
    public void anEmptySlotAnswersPowerOnFailed() {
        publish().inSlot = null;
        ShengbenPosReader reader = new ShengbenPosReader();

        assertEquals("-2", reader.readCardIMSI());
        assertEquals("-2", reader.readCardInfo().retCode);
        assertEquals(IDReadCardInfo.RES_CARD_FAILED, reader.readBankCardNum());
        assertEquals(-1, reader.readSimICCID(new byte[20]));
        assertFalse(reader.writeSimCard("460001234567890", "13800138000"));
    }

    @Test
    public void aShortSmsCentreNumberIsRefusedAfterTheImsiIsWritten() {
        publish();
        ShengbenPosReader reader = new ShengbenPosReader();

        assertFalse(reader.writeSimCard("460001234567890", "1380013"));
        assertEquals("460001234567890", reader.readCardIMSI());
    }
}
