package com.ralvivan.readcard.openapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.nfc.NfcAdapter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.ralvivan.mediator.BluetoothReader;
import cn.com.ralvivan.mediator.NFCardReader;
import cn.com.ralvivan.mediator.OTGCardReader;
import cn.com.ralvivan.model.IdentityCardZ;

import com.dorroro.standin.IdCardStandIn;
import com.ralvivan.readcard.idcard2.IdCardParser;
import com.ralvivan.standin.NfcCardStandIn;
import com.ralvivan.standin.OtgStandIn;
import com.ralvivan.standin.ReaderLinks;
import com.ralvivan.standin.SppStandIn;
import com.ralvivan.standin.DecodeServer;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ReaderLinks.Device.class, ReaderLinks.Socket.class, ReaderLinks.NfcCard.class,
        ReaderLinks.UsbConnection.class})
public class CardSDKTest {

    private static final String READER = "00:11:22:33:44:55";

    private final List<Integer> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(msg.what);
        }
    };
    private DecodeServer server;

    @Before
    public void setUp() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        server = new DecodeServer(0);
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private final IdCardStandIn card = new IdCardStandIn("张三", "1", "01", "19900102", "北京市东城区一号",
            "110101199001021234", "北京市公安局", "20200101", "20400101");

    private BluetoothReader reader(int port) {
        BluetoothReader reader = new BluetoothReader(handler, RuntimeEnvironment.getApplication());
        reader.setServerAddress("127.0.0.1");
        reader.setServerPort(port);
        return reader;
    }

    @Test
    public void bluetoothReaderReadsCardThroughDecodeServer() throws Exception {
        SppStandIn device = SppStandIn.attach(card::st710);
        BluetoothReader reader = reader(server.getPort());
        assertTrue(reader.registerBlueCard(READER));

        String json = reader.readCard_Sync();

        IdentityCardZ card = new ObjectMapper().readValue(json, IdentityCardZ.class);
        assertEquals("张三", card.name);
        assertEquals("男", card.gender);
        assertEquals("汉", card.ethnicity);
        assertEquals("110101199001021234", card.cardNo);
        assertEquals("北京市公安局", card.authority);
        assertEquals("20200101-20400101", card.period);
        assertTrue(card.avatar.length > 0);
        assertEquals(READER, reader.getSerialNumber());
        // the four file reads, then the stop command
        assertEquals(5, device.commands.size());
        assertArrayEquals(IdCardParser.readFinalCommand, device.commands.get(4));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(CardSDK.MSG_READING), messages);
    }

    @Test
    public void readerErrorsComeBackAsCodes() throws Exception {
        // no card on the reader: its files don't come
        card.present = false;
        SppStandIn.attach(card::st710);
        BluetoothReader reader = reader(server.getPort());
        assertTrue(reader.registerBlueCard(READER));
        assertEquals("2", reader.readCard_Sync());

        // a blank card: the server can't decode it
        card.present = true;
        Arrays.fill(card.files[1], (byte) 0);
        reader = reader(server.getPort());
        assertTrue(reader.registerBlueCard(READER));
        assertEquals("2", reader.readCard_Sync());

        // the server is down: its port stays bound without listening, so no other server on this machine can take it
        try (Socket down = new Socket()) {
            down.setReuseAddress(false);
            down.bind(new InetSocketAddress(0));
            reader = reader(down.getLocalPort());
            assertTrue(reader.registerBlueCard(READER));
            assertEquals("-1", reader.readCard_Sync());
        }

        // the reader was let go
        reader.unRegisterBlueCard();
        assertEquals("2", reader.readCard_Sync());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(CardSDK.MSG_READING, CardSDK.MSG_DEVICE_FAILED, CardSDK.MSG_READING,
                CardSDK.MSG_READ_ERROR, CardSDK.MSG_READING,
                CardSDK.MSG_SERVER_FAILED, CardSDK.MSG_DEVICE_FAILED), messages);
    }

    @Test
    public void nfcReaderReadsCardThroughDecodeServer() throws Exception {
        Intent intent = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG,
                NfcCardStandIn.tag(card::card));
        NFCardReader reader = new NFCardReader(handler, RuntimeEnvironment.getApplication());
        reader.setServerAddress("127.0.0.1");
        reader.setServerPort(server.getPort());
        assertTrue(reader.isNFC(intent));

        IdentityCardZ card = new ObjectMapper().readValue(reader.readCardWithIntent_Sync(intent), IdentityCardZ.class);

        assertEquals("张三", card.name);
        assertEquals("北京市东城区一号", card.address);
        assertEquals("19900102", card.birth);
        // a card taken away
        this.card.present = false;
        assertEquals("2", reader.readCardWithIntent_Sync(NfcCardStandIn.tag(this.card::card)));
    }

    @Test
    public void otgReaderReadsCardThroughDecodeServer() throws Exception {
        OTGCardReader reader = new OTGCardReader(handler, RuntimeEnvironment.getApplication());
        reader.setServerAddress("127.0.0.1");
        reader.setServerPort(server.getPort());
        // no reader on the USB port
        assertFalse(reader.registerOTGCard());

        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        shadowOf(usb).addOrUpdateUsbDevice(OtgStandIn.device(0x096E, 0x0603, card::st710), true);
        assertTrue(reader.registerOTGCard());
        IdentityCardZ card = new ObjectMapper().readValue(reader.readCard_Sync(), IdentityCardZ.class);

        assertEquals("张三", card.name);
        assertEquals("20200101-20400101", card.period);
        assertTrue(card.avatar.length > 0);
    }
}
