package com.Evtator.iDRCtLib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

    @Test
    public void readsCardWithPhoto() {
        IdCardStandIn card = new IdCardStandIn("李四", "1", "01", "19900102", "北京市", "110101199001021234", "东城分局",
                "20200101", "20400101");
        SppStandIn device = SppStandIn.attach(card::idr230);

        assertTrue(client.connectBt(READER));
        client.setGetPhoto(true);
        Map<String, Object> result = client.readCert();

        assertEquals(0, result.get("resultFlag"));
        assertEquals(READER, result.get("mac"));
        byte[] content = Base64.decode((String) result.get("resultContent"), Base64.NO_WRAP);
        assertArrayEquals(card.files[1], Arrays.copyOf(content, 256));
        assertArrayEquals(card.files[2], Arrays.copyOfRange(content, 256, content.length));
        // the read command asks for the photo
        assertEquals(0x44, device.commands.get(1)[8 + 5]);
        assertTrue(client.disconnectBt());
        assertEquals(Arrays.asList(false), states);
    }

    @Test
    public void wrongReaderOrFailedReadIsRefused() {
        // a reader of another kind doesn't answer the version
        IdCardStandIn card = new IdCardStandIn("李四", "1", "01", "19900102", "北京市", "110101199001021234", "东城分局",
                "20200101", "20400101");
        SppStandIn.attach(card::ss628);
        assertFalse(client.connectBt(READER));

        // no card on the reader: the read fails on it
        card.present = false;
        SppStandIn.attach(card::idr230);
        assertTrue(client.connectBt(READER));
        Map<String, Object> result = client.readCert();
        assertEquals(-1, result.get("resultFlag"));
        assertEquals("", result.get("resultContent"));
    }
}
