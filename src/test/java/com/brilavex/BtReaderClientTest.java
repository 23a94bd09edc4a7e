package com.brilavex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;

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

    /** 53 44 73 45 73, length, 90 00, data, XOR from the length on. */
    private static byte[] answer(byte[] data) {
        return answer(0x90, data);
    }

    private static byte[] answer(int status, byte[] data) {
        int length = 2 + data.length;
        byte[] frame = new byte[8 + length];
        frame[0] = 0x53;
        frame[1] = 0x44;
        frame[2] = 0x73;
        frame[3] = 0x45;
        frame[4] = 0x73;
        frame[5] = (byte) (length >> 8);
        frame[6] = (byte) length;
        frame[7] = (byte) status;
        System.arraycopy(data, 0, frame, 9, data.length);
        byte check = 0;
        for (int i = 5; i < frame.length - 1; i++) {
            check ^= frame[i];
        }
        frame[frame.length - 1] = check;
        return frame;
    }

    @Test
    public void readsCardAndSamId() {
        char[] text = new char[300];
        Arrays.fill(text, 'Q');
        final String content = new String(text);
        final byte[] samId = "0501002012345678".getBytes(StandardCharsets.US_ASCII);
        SppStandIn.attach(command -> {
            int cmd = command[8];
            if (cmd == 0x23) {
                return answer("SS628".getBytes(StandardCharsets.US_ASCII));
            } else if (cmd == 0x0e) {
                return answer(content.getBytes(StandardCharsets.US_ASCII));
            } else if (cmd == 0x11) {
                // the card with fingerprint comes with another status and the reader's MAC first
                byte[] data = new byte[6 + content.length()];
                System.arraycopy(new byte[]{(byte) 0xAA, (byte) 0xBB, (byte) 0xCC, 1, 2, 3}, 0, data, 0, 6);
                System.arraycopy(content.getBytes(StandardCharsets.US_ASCII), 0, data, 6, content.length());
                return answer(0x91, data);
            } else if (cmd == 0x10) {
                byte[] data = new byte[10 + samId.length + 1];
                System.arraycopy(samId, 0, data, 10, samId.length);
                return answer(data);
            }
            return null;
        });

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
    public void silentReaderGivesNoCard() {
        SppStandIn.attach(command -> null);
        assertTrue(client.connectBt(READER));
        Map<String, Object> result = client.readCert();
        assertEquals("-1", result.get("resultFlag"));
        assertEquals("", result.get("resultContent"));
    }
}
