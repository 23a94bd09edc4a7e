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

import com.ralvivan.readcard.idcard2.IdCardParser;
import com.ralvivan.readcard.transport.NfcCardStandIn;
import com.ralvivan.readcard.transport.OtgStandIn;
import com.ralvivan.readcard.transport.SppStandIn;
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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SppStandIn.Device.class, SppStandIn.Socket.class, NfcCardStandIn.Card.class,
        OtgStandIn.Connection.class})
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

    /** The card's four files as an ST710 reader gives them; the text block is an old-style card. */
    static byte[][] cardFiles() {
        byte[] text = new byte[256];
        put(text, 0, "张三");
        put(text, 30, "1");
        put(text, 32, "01");
        put(text, 36, "19900102");
        put(text, 52, "北京市东城区一号");
        put(text, 122, "110101199001021234");
        put(text, 158, "北京市公安局");
        put(text, 188, "20200101");
        put(text, 204, "20400101");
        byte[] wlt = new byte[1024];
        Arrays.fill(wlt, (byte) 0x57);
        return new byte[][]{new byte[320], text, wlt, new byte[1024]};
    }

    static void put(byte[] block, int offset, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_16LE);
        System.arraycopy(bytes, 0, block, offset, bytes.length);
    }

    private static SppStandIn.Reader reader(final byte[][] files) {
        return command -> {
            for (int i = 0; i < IdCardParser.readBlockPrefixes.length; i++) {
                byte[] prefix = IdCardParser.readBlockPrefixes[i];
                if (command.length >= 2 + prefix.length
                        && Arrays.equals(Arrays.copyOfRange(command, 2, 2 + prefix.length), prefix)) {
                    return IdCardParser.wrapWithHeader(files[i]);
                }
            }
            return null;
        };
    }

    private static SppStandIn attachReader(byte[][] files) {
        return SppStandIn.attach(reader(files));
    }

    private BluetoothReader reader(int port) {
        BluetoothReader reader = new BluetoothReader(handler, RuntimeEnvironment.getApplication());
        reader.setServerAddress("127.0.0.1");
        reader.setServerPort(port);
        return reader;
    }

    @Test
    public void bluetoothReaderReadsCardThroughDecodeServer() throws Exception {
        SppStandIn device = attachReader(cardFiles());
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
        // an empty card: the server can't decode it
        byte[][] empty = {new byte[320], new byte[256], new byte[1024], new byte[1024]};
        attachReader(empty);
        BluetoothReader reader = reader(server.getPort());
        assertTrue(reader.registerBlueCard(READER));
        assertEquals("2", reader.readCard_Sync());

        // the server is down: its port stays bound without listening, so no other server on this machine can take it
        attachReader(cardFiles());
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
        assertEquals(Arrays.asList(CardSDK.MSG_READING, CardSDK.MSG_READ_ERROR, CardSDK.MSG_READING,
                CardSDK.MSG_SERVER_FAILED, CardSDK.MSG_DEVICE_FAILED), messages);
    }

    @Test
    public void nfcReaderReadsCardThroughDecodeServer() throws Exception {
        final byte[][] files = cardFiles();
        Intent intent = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG,
                NfcCardStandIn.tag(apdu -> {
                    for (int i = 0; i < IdCardParser.readBlockCommands.length; i++) {
                        if (Arrays.equals(apdu, IdCardParser.readBlockCommands[i])) {
                            return files[i];
                        }
                    }
                    return new byte[]{0x6A, (byte) 0x82};
                }));
        NFCardReader reader = new NFCardReader(handler, RuntimeEnvironment.getApplication());
        reader.setServerAddress("127.0.0.1");
        reader.setServerPort(server.getPort());
        assertTrue(reader.isNFC(intent));

        IdentityCardZ card = new ObjectMapper().readValue(reader.readCardWithIntent_Sync(intent), IdentityCardZ.class);

        assertEquals("张三", card.name);
        assertEquals("北京市东城区一号", card.address);
        assertEquals("19900102", card.birth);
        // a card that answers too little
        assertEquals("2", reader.readCardWithIntent_Sync(NfcCardStandIn.tag(apdu -> new byte[]{(byte) 0x90, 0})));
    }

    @Test
    public void otgReaderReadsCardThroughDecodeServer() throws Exception {
        OTGCardReader reader = new OTGCardReader(handler, RuntimeEnvironment.getApplication());
        reader.setServerAddress("127.0.0.1");
        reader.setServerPort(server.getPort());
        // no reader on the USB port
        assertFalse(reader.registerOTGCard());

        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        shadowOf(usb).addOrUpdateUsbDevice(OtgStandIn.device(0x096E, 0x0603, reader(cardFiles())), true);
        assertTrue(reader.registerOTGCard());
        IdentityCardZ card = new ObjectMapper().readValue(reader.readCard_Sync(), IdentityCardZ.class);

        assertEquals("张三", card.name);
        assertEquals("20200101-20400101", card.period);
        assertTrue(card.avatar.length > 0);
    }
}
