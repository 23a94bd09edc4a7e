package com.telvetor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.util.Base64;

import com.dorroro.standin.IdCardStandIn;
import com.ralvivan.standin.ReaderLinks;
import com.ralvivan.standin.SppStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Map;

/** The INVS300 reader over Bluetooth: find, select and read the card, then its photo. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ReaderLinks.Device.class, ReaderLinks.Socket.class})
public class BtReaderClientTest {

    private static final String READER = "00:11:22:33:44:66";
    private BtReaderClient client;

    @Before
    public void setUp() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        client = new BtReaderClient(RuntimeEnvironment.getApplication());
    }

    @Test
    public void readsCardAndPhoto() {
        IdCardStandIn card = new IdCardStandIn("李四", "1", "01", "19900102", "北京市", "110101199001021234", "东城分局",
                "20200101", "20400101", "北京市东城区东长安街一号院三号楼");
        SppStandIn device = SppStandIn.attach(card::invs300);

        assertTrue(client.connectBt(READER));
        Map<String, Object> result = client.readCert();

        assertEquals(0, result.get("resultFlag"));
        assertEquals(READER, result.get("mac"));
        byte[] content = Base64.decode((String) result.get("resultContent"), Base64.NO_WRAP);
        assertArrayEquals(card.files[1], Arrays.copyOfRange(content, 4, 260));
        assertArrayEquals(card.files[2], Base64.decode(client.readPhoto(), Base64.DEFAULT));
        assertEquals(3, device.commands.size());
        assertTrue(client.disconnectBt());
    }

    /** A foreign resident's card read from an offset is marked as such, as the whole-frame read marks it. */
    @Test
    public void offsetReadMarksForeignResidentCard() {
        byte[] data = new byte[10 + 256 + 1024];
        byte[] text = String.format("%-60s1%-15s%-3s%-15s%-8s%-8s%-8s%-6s", "1 Main Street", "USA110090010101", "USA", "SMITH JOHN",
                "20200101", "20300101", "19900101", "1100").getBytes(java.nio.charset.StandardCharsets.UTF_16LE);
        System.arraycopy(text, 0, data, 10, text.length);

        InvsIdCard card = InvsUtil.IdCardByte2String(data, 10, false);

        assertEquals("SMITH JOHN", card.name);
        assertTrue(card.wgr);
    }

    @Test
    public void noCardOrBadFrameFails() {
        // no card on the reader: find answers 0x80
        IdCardStandIn card = new IdCardStandIn("李四", "1", "01", "19900102", "北京市", "110101199001021234", "东城分局",
                "20200101", "20400101");
        card.present = false;
        SppStandIn.attach(card::invs300);
        assertTrue(client.connectBt(READER));
        assertEquals(-1, client.readCert().get("resultFlag"));
        assertNull(client.readPhoto());

        // a frame with a wrong check byte
        card.present = true;
        SppStandIn.attach(command -> {
            byte[] frame = card.invs300(command);
            frame[frame.length - 1] ^= 1;
            return frame;
        });
        assertTrue(client.connectBt(READER));
        assertEquals(-1, client.readCert().get("resultFlag"));
    }
}
