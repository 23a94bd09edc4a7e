package sunrise.liandipos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorroro.binder.MasterCtlService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

import sunrise.SimTestCard;

@RunWith(RobolectricTestRunner.class)
public class LianDiPosCardReaderTest {

    @After
    public void takeTheCardOut() {
        MasterCtlService.get().cpuCard = null;
    }

    @Test
    public void findsTheCardThenReadsTheSimWritesItsImsiAndSmsCentreAndReadsTheBankCard() {
        LianDiPosCardReader reader = new LianDiPosCardReader();
        AtomicBoolean ready = new AtomicBoolean();
        reader.setRegisterICCardLister(() -> ready.set(true));
        MasterCtlService.get().cpuCard = new SimTestCard()::answer;
        reader.searchCard(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ready.get());

        assertEquals(SimTestCard.ICCID, reader.readCardInfo().ICCID);
        assertTrue(reader.writeSimCard("460001234567890", "13800138000"));
        assertEquals("460001234567890", reader.readCardIMSI());
        assertEquals("13800138000", reader.readCardMSGNumber());
        assertEquals(SimTestCard.ICCID, reader.readMobileICCardSN());
        assertEquals(SimTestCard.BANK_CARD, reader.readBankCardNum());
    }
}
