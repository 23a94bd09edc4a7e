package com.brilavex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;

import com.dorroro.standin.IdCardStandIn;
import com.ralvivan.standin.ReaderLinks;
import com.ralvivan.standin.SppStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

/** The SS628 reader over Bluetooth: the card read and the SAM id. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ReaderLinks.Device.class, ReaderLinks.Socket.class})
public class BtReaderClientTest {

    private static final String READER = "00:11:22:33:44:77";
    private BtReaderClient client;

    @Before
    public void setUp() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        client = new BtReaderClient(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void readsCardAndSamId() {
        IdCardStandIn card = new IdCardStandIn("周八", "2", "01", "19900101", "北京市", "110101199001018888", "东城分局",
                "20200101", "20400101");
        SppStandIn.attach(card::ss628);
        byte[] read = new byte[9];
        read[8] = 0x0e;
        byte[] frame = card.ss628(read);
        String content = new String(frame, 9, frame.length - 10, StandardCharsets.US_ASCII);
        byte[] samId = "0501002012345678".getBytes(StandardCharsets.US_ASCII);

        assertTrue(client.connectBt(READER));
        Map<String, Object> result = client.readCert();
        assertEquals("0", result.get("resultFlag"));
        assertEquals(content, result.get("resultContent"));

        Map<String, Object> withFp = client.readCertWithFp();
        assertEquals("0", withFp.get("resultFlag"));
        assertEquals(content, withFp.get("resultContent"));
        assertEquals(":AA:BB:CC:01:02:03", withFp.get("mac"));

        byte[] id = new byte[64];
        assertEquals(0, client.readSamID(id));
        assertArrayEquals(samId, Arrays.copyOf(id, samId.length));
        assertTrue(client.disconnectBt());
    }

    @Test
    public void readerWithoutCardGivesNoCard() {
        IdCardStandIn card = new IdCardStandIn("周八", "2", "01", "19900101", "北京市", "110101199001018888", "东城分局",
                "20200101", "20400101");
        card.present = false;
        SppStandIn.attach(card::ss628);
        assertTrue(client.connectBt(READER));
        Map<String, Object> result = client.readCert();
        assertEquals("-1", result.get("resultFlag"));
        assertEquals("", result.get("resultContent"));
    }
}
