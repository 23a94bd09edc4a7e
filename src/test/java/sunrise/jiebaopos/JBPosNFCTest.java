package sunrise.jiebaopos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.pos.sdk.accessory.IPosAccessoryService;
import com.pos.sdk.card.IPosCardService;
import com.pos.sdk.card.IPosCardListener;
import com.pos.sdk.utils.PosByteArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class JBPosNFCTest {

    /** The terminal's card service with a second-generation ID card and a bank card at hand. */
    public static class CardService {
        IPosCardListener listener;
        int openedCategory = -1;

        public int open(int category, Bundle bundle, android.os.IBinder token) {
            openedCategory = category;
            return 0;
        }

        public void registerListener(IPosCardListener listener) {
            this.listener = listener;
        }

        /** The ID card's reply comes as TLV objects, whose values JBPosNFC joins. */
        public int SidCardTransmitCmd(byte[] command, PosByteArray response) {
            response.buffer = new byte[] {(byte) 0x90, 2, 0x12, 0x34, (byte) 0x91, 1, 0x56};
            response.len = response.buffer.length;
            return 0;
        }

        public int transmitApduToCard(byte[] apdu, PosByteArray response, PosByteArray status) {
            response.buffer = new byte[] {1, 2};
            status.buffer = new byte[] {(byte) 0x90, 0};
            return 0;
        }
    }

    CardService cardService = new CardService();

    @Before
    public void terminal() {
        ShadowServiceManager.addBinderService("com.pos.service.card", IPosCardService.class,
                ReflectionHelpers.createDelegatingProxy(IPosCardService.class, cardService));
        ShadowServiceManager.addBinderService("com.pos.service.accessory", IPosAccessoryService.class,
                ReflectionHelpers.createDelegatingProxy(IPosAccessoryService.class, new Object()));
    }

    @Test
    public void findsTheCardReadsTheBankCardNumberAndRelaysCommands() throws Exception {
        JBPosNFC reader = new JBPosNFC();
        reader.init();
        String[] bankCard = new String[1];
        reader.setBankCardCallback((number, length) -> bankCard[0] = number + "/" + length);
        assertTrue(reader.findIDCard(tag -> { }));
        assertEquals(7, cardService.openedCategory);

        Bundle extras = new Bundle();
        extras.putByteArray("sidcard-uid", new byte[] {0x0a, (byte) 0xbc, 0x12});
        cardService.listener.onDetected(Configuration.STATE_ERRORTYPE2, 5, extras);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0ABC12/3", bankCard[0]);

        assertArrayEquals(new byte[] {0x12, 0x34, 0x56, 0}, reader.transceive(new byte[] {0, (byte) 0x84, 0, 0, 8}));
        assertArrayEquals(new byte[] {1, 2, (byte) 0x90, 0}, reader.icCardTransmitApdu(new byte[] {0, (byte) 0xa4, 4, 0}));
    }
}
