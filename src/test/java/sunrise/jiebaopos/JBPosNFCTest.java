package sunrise.jiebaopos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pos.sdk.card.PosCardService;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JBPosNFCTest {

    @After
    public void takeTheCardAway() {
        PosCardService.getDefault().inField = null;
    }

    /** The terminal's card service (stubs/) with a second-generation ID card in its field. */
    @Test
    public void findsTheCardReadsTheBankCardNumberAndRelaysCommands() throws Exception {
        PosCardService.getDefault().inField = new PosCardService.Card(2, 5, new byte[] {0x0a, (byte) 0xbc, 0x12}, null);
        JBPosNFC reader = new JBPosNFC();
        reader.init();
        String[] bankCard = new String[1];
        reader.setBankCardCallback((number, length) -> bankCard[0] = number + "/" + length);
        assertTrue(reader.findIDCard(tag -> { }));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0ABC12/3", bankCard[0]);

        byte[] challenge = reader.transceive(new byte[] {0, (byte) 0x84, 0, 0, 8});
        assertEquals("challenge, status word and a trailing 0", 11, challenge.length);
        assertArrayEquals(new byte[] {(byte) 0x90, 0, 0}, Arrays.copyOfRange(challenge, 8, 11));
        assertArrayEquals("no such application", new byte[] {0x6A, (byte) 0x82},
                reader.icCardTransmitApdu(new byte[] {0, (byte) 0xa4, 4, 0, 2, 0x3F, 0}));
    }

    /** An ID card that the terminal reports as a 13.56 MHz card (event 130) reaches the search's callback. */
    @Test
    public void tellsTheCallbackOfACardFoundByItsUid() {
        PosCardService.Card card = new PosCardService.Card(2, 5, new byte[] {0x0a, (byte) 0xbc, 0x12, 0x34}, null);
        card.event = 130;
        PosCardService.getDefault().inField = card;
        JBPosNFC reader = new JBPosNFC();
        boolean[] found = new boolean[1];
        assertTrue(reader.findIDCard(tag -> found[0] = true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(found[0]);
    }
}
