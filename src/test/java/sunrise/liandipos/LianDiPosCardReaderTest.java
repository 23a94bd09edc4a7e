package sunrise.liandipos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorroro.binder.MasterCtlService;
import com.dorroro.standin.SimCardStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class LianDiPosCardReaderTest {
    private static final String ICCID = "89860012345678901234";
    private static final String BANK_CARD = "6228480000000001=301231";

    @After
    public void takeTheCardOut() {
        MasterCtlService.get().cpuCard = null;
        MasterCtlService.get().cardPresent = true;
    }

    @Test
    public void findsTheCardThenReadsTheSimWritesItsImsiAndSmsCentreAndReadsTheBankCard() {
        LianDiPosCardReader reader = new LianDiPosCardReader();
        AtomicBoolean ready = new AtomicBoolean();
        reader.setRegisterICCardLister(() -> ready.set(true));
        MasterCtlService.get().cpuCard = new SimCardStandIn(ICCID, "460030912121001", BANK_CARD)::exchange;
        reader.searchCard(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ready.get());

        assertEquals(ICCID, reader.readCardInfo().ICCID);
        assertTrue(reader.writeSimCard("460001234567890", "13800138000"));
        assertEquals("460001234567890", reader.readCardIMSI());
        assertEquals("13800138000", reader.readCardMSGNumber());
        assertEquals(ICCID, reader.readMobileICCardSN());
        assertEquals(BANK_CARD, reader.readBankCardNum());

        // the card taken out: the slot answers no command
        MasterCtlService.get().cardPresent = false;
        assertEquals("-1", reader.readCardIMSI());
        assertFalse(reader.writeSimCard("460001234567890", "13800138000"));
    }
}
