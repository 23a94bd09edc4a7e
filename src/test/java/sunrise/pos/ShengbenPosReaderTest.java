package sunrise.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pos.sdk.card.IPosCardService;
import com.pos.sdk.utils.PosByteArray;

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

        public int resetCard() {
            return 0;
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

    @Test
    public void readsTheSimWritesItsImsiAndSmsCentreAndReadsTheBankCard() {
        ShadowServiceManager.addBinderService("com.pos.service.card", IPosCardService.class,
                ReflectionHelpers.createDelegatingProxy(IPosCardService.class, new CardService()));
        ShengbenPosReader reader = new ShengbenPosReader();

        assertEquals(SimTestCard.ICCID, reader.readCardInfo().ICCID);
        assertTrue(reader.writeSimCard("460001234567890", "13800138000"));
        assertEquals("460001234567890", reader.readCardIMSI());
        assertEquals("13800138000", reader.readCardMSGNumber());
        assertEquals(SimTestCard.ICCID, reader.readMobileICCardSN());
        assertEquals(SimTestCard.BANK_CARD, reader.readBankCardNum());
    }
}
