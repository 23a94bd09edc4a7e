package com.dorroro.nfc2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.dorroro.standin.IdCardStandIn;
import com.dorroro.standin.SamServer;
import com.ralvivan.standin.OtgStandIn;
import com.ralvivan.standin.ReaderLinks;
import com.ralvivan.standin.SppStandIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * An ID card read through the SAM server stand-in: over NFC by NfcDeviceThread, on a USB reader by
 * NfcDevice, over a Bluetooth reader by BluetoothCardReader2. The card answers the SAM's authentication and holds its four
 * files (the holder text, the photo), made here; the readers relay them and hand back the decoded
 * record as JSON.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ReaderLinks.NfcCard.class, ReaderLinks.Device.class, ReaderLinks.Socket.class, SamCardReadTest.UsbConnection.class,
        ReaderLinks.RealSleep.class})
public class SamCardReadTest {

    /** The USB reader's connection, which also tells its serial number (the reader id sent to the SAM). */
    @Implements(UsbDeviceConnection.class)
    public static class UsbConnection extends ReaderLinks.UsbConnection {
        @Implementation
        protected String getSerial() {
            return "SR-USB-0001";
        }
    }

    private static final String SAM_ID = "05010000-20261217-0000000001";
    private final IdCardStandIn idCard = new IdCardStandIn("张三", "1", "01", "19900102", "北京市东城区", "110101199001021234", "东城分局", "20200101", "20400101");
    private SamServer server;
    private final List<HandlerThread> readers = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH_CONNECT);
        server = new SamServer(0, SAM_ID);
        server.start();
        NfcDeviceThread.maxRetries = 3;
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        for (HandlerThread reader : readers) {
            reader.quit();
        }
    }

    private NfcDeviceThread nfcReader(int port) throws InterruptedException {
        NfcDeviceThread reader = new NfcDeviceThread(null, app);
        readers.add(reader);
        reader.setCardNumber("127.0.0.1");
        reader.setSequence(port);
        while (NfcDeviceThread.uiHandler == null || NfcDeviceThread.uiHandler.getLooper() != reader.getLooper()) {
            Thread.sleep(10);
        }
        return reader;
    }

    private static void assertHolder(JSONObject card) throws Exception {
        assertEquals("张三", card.getString("name").trim());
        assertEquals("男", card.getString("sex"));
        assertEquals("汉", card.getString("ethnicity"));
        assertEquals("1990 年 01 月 02 日", card.getString("birth"));
        assertEquals("北京市东城区", card.getString("address").trim());
        assertEquals("110101199001021234", card.getString("cardNo"));
        assertEquals("东城分局", card.getString("authority").trim());
        assertEquals("2020.01.01-2040.01.01", card.getString("period"));
        assertEquals(SAM_ID, card.getString("SAMID"));
        assertTrue(card.getJSONArray("avatar").length() > 0);
    }

    @Test
    public void readsTheCardOverNfcThroughTheSam() throws Exception {
        // no fingerprint on this card: the read command follows the third file
        Arrays.fill(idCard.files[3], (byte) 0);
        JSONObject card = new JSONObject(nfcReader(server.getPort()).readCard(idCard.inField(2)));

        assertHolder(card);
        assertEquals("01 02 03 04 05 06 07 08 09 0A 0B 0C 0D 0E 0F 10 ", card.getString("dn"));
    }

    private BluetoothCardReader2 bluetoothReader() {
        SppStandIn.attach(idCard::reader);
        BluetoothCardReader2 reader = new BluetoothCardReader2(new Handler(Looper.getMainLooper()), app);
        readers.add(reader);
        reader.setServerHost("127.0.0.1");
        reader.setServerPort(server.getPort());
        reader.getLooper();
        assertTrue(reader.connectDevice("00:11:22:33:44:55"));
        return reader;
    }

    @Test
    public void readsTheCardOnABluetoothReaderThroughTheSam() throws Exception {
        JSONObject card = new JSONObject(bluetoothReader().readCardAndWait());

        assertHolder(card);
        // the DN is the reader's answer to READ 32 after its length
        assertEquals("01 02 03 04 05 06 07 08 09 0A 0B 0C 0D 0E 0F 10 ", card.getString("dn"));
    }

    @Test
    public void anEmptyBluetoothReaderEndsTheReadFailedAfterItsRetries() {
        idCard.present = false;

        // code 2: no card after the three retries, which the screen shows as 读取失败!
        assertEquals("2", bluetoothReader().readCardAndWait());
    }

    @Test
    public void readsTheCardOnAUsbReaderThroughTheSam() throws Exception {
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE))
                .addOrUpdateUsbDevice(OtgStandIn.device(2414, 1539, idCard::reader), true);
        NfcDevice device = new NfcDevice(null, app);
        readers.add(device);
        device.setHost("127.0.0.1");
        device.setPort(server.getPort());
        while (NfcDevice.messageHandler == null || NfcDevice.messageHandler.getLooper() != device.getLooper()) {
            Thread.sleep(10);
        }
        assertTrue(device.openUsbDevice());

        JSONObject card = new JSONObject(device.startRead());

        assertHolder(card);
        assertEquals("01 02 03 04 05 06 07 08 09 0A 0B 0C 0D 0E 0F 10 ", card.getString("dn"));
    }

    @Test
    public void anUnreadableReadEndsWithItsCodeAfterTheRetries() throws Exception {
        // the server can't be reached: -1
        int closedPort = server.getPort();
        server.close();
        assertEquals("-1", nfcReader(closedPort).readCard(idCard.inField(2)));

        // no NFC-B card in the intent: a card error, 2
        server = new SamServer(0, SAM_ID);
        server.start();
        NfcDeviceThread.maxRetries = 3;
        assertEquals("2", nfcReader(server.getPort()).readCard(idCard.inField(1)));

        // a card whose holder text is blank: the SAM answers status 41, a SAM error, 1
        Arrays.fill(idCard.files[1], (byte) 0);
        NfcDeviceThread.maxRetries = 3;
        assertEquals("1", nfcReader(server.getPort()).readCard(idCard.inField(2)));
    }
}
