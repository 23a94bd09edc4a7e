package com.Evtator.iDRCtLib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The IDR230 reader over Bluetooth: version check on connect, then a card read with the photo. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ReaderLinks.Device.class, ReaderLinks.Socket.class})
public class BtReaderClientTest {

    private static final String READER = "00:11:22:33:44:55";
    private final List<Boolean> states = new ArrayList<>();
    private BtReaderClient client;

    @Before
    public void setUp() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        client = new BtReaderClient(RuntimeEnvironment.getApplication());
        client.setCallBack(new IClientCallBack() {
            @Override
            public void onBtState(boolean state) {
                states.add(state);
            }
        });
    }

    /** A type-A answer: 55 AA, length, data and a check byte that makes the XOR zero. */
    private static byte[] typeA(byte... data) {
        byte[] frame = new byte[64];
        frame[0] = 0x55;
        frame[1] = (byte) 0xAA;
        frame[2] = (byte) (data.length + 1);
        System.arraycopy(data, 0, frame, 3, data.length);
        byte check = 0;
        for (int i = 0; i < 3 + data.length; i++) {
            check ^= frame[i];
        }
        frame[3 + data.length] = check;
        return frame;
    }

    /** A card answer: eight 55 bytes, type, little-endian length, data and a check byte. */
    private static byte[] packet(byte[] data) {
        byte[] frame = new byte[8 + 3 + data.length + 1];
        Arrays.fill(frame, 0, 8, (byte) 0x55);
        frame[8] = 1;
        frame[9] = (byte) data.length;
        frame[10] = (byte) (data.length >> 8);
        System.arraycopy(data, 0, frame, 11, data.length);
        return frame;
    }

    @Test
    public void readsCardWithPhoto() {
        final byte[] card = new byte[256 + 1024];
        Arrays.fill(card, (byte) 0x31);
        final byte[] data = new byte[4 + card.length + 2];
        System.arraycopy(card, 0, data, 4, card.length);
        SppStandIn device = SppStandIn.attach(command -> command[0] == 0x55 && command[1] == (byte) 0xAA
                ? typeA((byte) 0x30, (byte) 0xFF, (byte) 0x18, (byte) 1, (byte) 2)
                : packet(data));

        assertTrue(client.connectBt(READER));
        client.setGetPhoto(true);
        Map<String, Object> result = client.readCert();

        assertEquals(0, result.get("resultFlag"));
        assertEquals(READER, result.get("mac"));
        byte[] content = Base64.decode((String) result.get("resultContent"), Base64.NO_WRAP);
        assertArrayEquals(Arrays.copyOfRange(data, 4, data.length - 2), content);
        // the read command asks for the photo
        assertEquals(0x44, device.commands.get(1)[8 + 5]);
        assertTrue(client.disconnectBt());
        assertEquals(Arrays.asList(false), states);
    }

    @Test
    public void wrongReaderOrFailedReadIsRefused() {
        // a reader of another kind answers another version
        SppStandIn.attach(command -> typeA((byte) 0x30, (byte) 0xFF, (byte) 0x17, (byte) 1, (byte) 2));
        assertFalse(client.connectBt(READER));

        // the card read fails on the reader
        final byte[] failed = {0, 0, 0, 0x41, 0, 0};
        SppStandIn.attach(command -> command[0] == 0x55 && command[1] == (byte) 0xAA
                ? typeA((byte) 0x30, (byte) 0xFF, (byte) 0x18, (byte) 1, (byte) 2)
                : packet(failed));
        assertTrue(client.connectBt(READER));
        Map<String, Object> result = client.readCert();
        assertEquals(-1, result.get("resultFlag"));
        assertEquals("", result.get("resultContent"));
    }
}
