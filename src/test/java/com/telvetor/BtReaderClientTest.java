package com.telvetor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.util.Base64;

import com.ralvivan.standin.ReaderLinks;
import com.ralvivan.standin.SppStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

/** The INVS300 reader over Bluetooth: find, select and read the card, then its photo. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ReaderLinks.Device.class, ReaderLinks.Socket.class})
public class BtReaderClientTest {

    private static final String READER = "00:11:22:33:44:66";
    private BtReaderClient client;
    private int step;

    @Before
    public void setUp() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        client = new BtReaderClient(RuntimeEnvironment.getApplication());
    }

    /** AA AA AA 96 69, length, 00 00 status, data, XOR of length to data. */
    private static byte[] answer(int status, byte[] data) {
        int length = 3 + data.length + 1;
        byte[] frame = new byte[7 + length];
        frame[0] = frame[1] = frame[2] = (byte) 0xAA;
        frame[3] = (byte) 0x96;
        frame[4] = 0x69;
        frame[5] = (byte) (length >> 8);
        frame[6] = (byte) length;
        frame[9] = (byte) status;
        System.arraycopy(data, 0, frame, 10, data.length);
        frame[frame.length - 1] = InvsUtil.ChkSum(frame, 5, length + 1);
        return frame;
    }

    private static byte[] cardData() {
        byte[] data = new byte[4 + 256 + 1024];
        data[2] = 1;
        data[4] = 4;
        put(data, 4, "李四");
        put(data, 34, "1");
        put(data, 36, "01");
        put(data, 4 + 248, "X");
        Arrays.fill(data, 260, data.length, (byte) 0x77);
        return data;
    }

    private static void put(byte[] data, int offset, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_16LE);
        System.arraycopy(bytes, 0, data, offset, bytes.length);
    }

    @Test
    public void readsCardAndPhoto() {
        final byte[] card = cardData();
        SppStandIn.attach(command -> {
            step++;
            return step == 1 ? answer(0x9F, new byte[0]) : step == 2 ? answer(0x90, new byte[0]) : answer(0x90, card);
        });

        assertTrue(client.connectBt(READER));
        Map<String, Object> result = client.readCert();

        assertEquals(0, result.get("resultFlag"));
        assertEquals(READER, result.get("mac"));
        assertArrayEquals(card, Base64.decode((String) result.get("resultContent"), Base64.NO_WRAP));
        byte[] photo = Base64.decode(client.readPhoto(), Base64.DEFAULT);
        assertArrayEquals(Arrays.copyOfRange(card, 260, card.length), photo);
        assertEquals(3, step);
        assertTrue(client.disconnectBt());
    }

    @Test
    public void noCardOrBadFrameFails() {
        // no card on the reader: find answers 0x80
        SppStandIn.attach(command -> answer(0x80, new byte[0]));
        assertTrue(client.connectBt(READER));
        assertEquals(-1, client.readCert().get("resultFlag"));
        assertNull(client.readPhoto());

        // a frame with a wrong check byte
        SppStandIn.attach(command -> {
            byte[] frame = answer(0x9F, new byte[0]);
            frame[frame.length - 1] ^= 1;
            return frame;
        });
        assertTrue(client.connectBt(READER));
        assertEquals(-1, client.readCert().get("resultFlag"));
    }
}
