package sunrise.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorroro.standin.SimCardStandIn;
import com.pos.sdk.card.PosCardService;
import com.renletro.icardreader.model.IDReadCardInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShengbenPosReaderTest {
    private static final String ICCID = "89860012345678901234";
    private static final String BANK_CARD = "6228480000000001=301231";

    /** The terminal's card service (stubs/) with a SIM card in its slot. */
    private PosCardService publish() {
        PosCardService service = PosCardService.getDefault();
        service.inSlot = new SimCardStandIn(ICCID, "460030912121001", BANK_CARD);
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

        assertEquals(ICCID, reader.readCardInfo().ICCID);
        assertTrue(reader.writeSimCard("460001234567890", "13800138000"));
        assertEquals("460001234567890", reader.readCardIMSI());
        assertEquals("13800138000", reader.readCardMSGNumber());
        assertEquals(ICCID, reader.readMobileICCardSN());
        assertEquals(BANK_CARD, reader.readBankCardNum());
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
