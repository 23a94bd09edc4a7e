package sunrise.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pos.sdk.card.IPosCardService;
import com.pos.sdk.utils.PosByteArray;
import com.renletro.icardreader.model.IDReadCardInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import sunrise.SimTestCard;

@RunWith(RobolectricTestRunner.class)
public class ShengbenPosReaderTest {

    /** The terminal's card service with the test card in its slot. */
    public static class CardService {
        final SimTestCard card = new SimTestCard();
        boolean inserted = true;

        public int resetCard() {
            return inserted ? 0 : -1;
        }

        public int removeCard(android.os.Bundle bundle) {
            return 0;
        }

        public int transmitApduToCard(byte[] apdu, PosByteArray response, PosByteArray status) {
            byte[] reply = card.answer(apdu);
            if (reply.length > 2) {
                response.buffer = Arrays.copyOf(reply, reply.length - 2);
            }
            status.buffer = Arrays.copyOfRange(reply, reply.length - 2, reply.length);
            return 0;
        }
    }

    private CardService publish() {
        CardService service = new CardService();
        ShadowServiceManager.addBinderService("com.pos.service.card", IPosCardService.class,
                ReflectionHelpers.createDelegatingProxy(IPosCardService.class, service));
        return service;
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
        publish().inserted = false;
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
