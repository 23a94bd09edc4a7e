package sunrise.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.branono.standin.ReaderServerStandIn;
import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.reader.ReaderManager;
import com.renletro.reader.ReaderManagerService;
import com.branono.standin.ReaderDeviceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class SRBluetoothCardReaderTest {
    private static final String MAC = "00:11:22:33:44:55";
    private ReaderServerStandIn server;
    private final List<Message> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(Message.obtain(msg));
        }
    };

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(ReaderManagerService.class, "manager", null);
        server = new ReaderServerStandIn(0);
    }

    @After
    public void tearDown() throws Exception {
        ReaderManagerService.stopServer();
        server.close();
    }

    /** The app's calls, as SrIdentityCardScanActivity makes them, with the reader at MAC. */
    private SRBluetoothCardReader registeredReader(ReaderDeviceStandIn card, String account) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        ShadowBluetoothSocket shadow = shadowOf(socket);
        card.serve(shadow.getOutputStreamSink(), shadow.getInputStreamFeeder());
        SRBluetoothCardReader reader = new SRBluetoothCardReader(handler, app, account, "password", "");
        ReaderManager.getManager().intManagerHost(null, 0);
        reader.setTheServer("127.0.0.1", server.getPort());
        assertTrue(reader.registerBlueCard(MAC));
        return reader;
    }

    private Message result() {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, messages.size());
        return messages.get(0);
    }

    @Test
    public void readsCardDecodedByServer() throws Exception {
        SRBluetoothCardReader reader = registeredReader(
                new ReaderDeviceStandIn(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}, ReaderDeviceStandIn.card(ReaderDeviceStandIn.RESIDENT,
                new byte[]{9, 8, 7}, "张三", "1", "01", "19900102", "北京市东城区一号", "11010119900102001X", "北京市公安局东城分局", "20100102", "20300102", "北京市西城区二号院三号楼四单元五层")), "account");

        reader.readCard(20);

        Message message = result();
        assertEquals(0, message.what);
        IdentityCardZ card = (IdentityCardZ) message.obj;
        assertEquals("张三", card.name);
        assertEquals("男", card.sex);
        assertEquals("汉族", card.ethnicity);
        assertEquals("11010119900102001X", card.cardNo);
        assertEquals("北京市公安局东城分局", card.authority);
        assertEquals("20100102", card.periodStart);
        assertArrayEquals(new byte[]{9, 8, 7}, card.avatar);
        assertEquals(reader.getIDSerialNumber(), card.UUID);
        assertEquals(36, card.UUID.length());
    }

    /** A few bytes after the photo, too few for the card's DN, still give the card. */
    @Test
    public void readsCardWithShortTailAfterPhoto() throws Exception {
        byte[] data = ReaderDeviceStandIn.card(ReaderDeviceStandIn.RESIDENT,
                new byte[]{9, 8, 7}, "张三", "1", "01", "19900102", "北京市东城区一号", "11010119900102001X", "北京市公安局东城分局", "20100102", "20300102", "北京市西城区二号院三号楼四单元五层");
        SRBluetoothCardReader reader = registeredReader(new ReaderDeviceStandIn(new byte[]{1, 2, 3, 4, 5, 6, 7, 8},
                java.util.Arrays.copyOf(data, data.length + 8)), "account");

        reader.readCard(20);

        Message message = result();
        assertEquals(0, message.what);
        assertEquals("张三", ((IdentityCardZ) message.obj).name);
    }

    @Test
    public void readWithoutCardReportsOpenError() throws Exception {
        ReaderDeviceStandIn card = new ReaderDeviceStandIn(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}, ReaderDeviceStandIn.card(ReaderDeviceStandIn.RESIDENT,
                new byte[0], "张三", "1", "01", "19900102", "北京市东城区一号", "11010119900102001X", "北京市公安局东城分局", "20100102", "20300102", "北京市西城区二号院三号楼四单元五层"));
        card.cardPresent = false;
        SRBluetoothCardReader reader = registeredReader(card, "account");

        reader.readCard(20);

        Message message = result();
        assertEquals(-8, message.what);
        assertEquals("-8:打开身份证错误,请检查身份证是否正确放置", message.obj);
    }

    @Test
    public void refusedAccountReportsServerCode() throws Exception {
        SRBluetoothCardReader reader = registeredReader(
                new ReaderDeviceStandIn(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}, ReaderDeviceStandIn.card(ReaderDeviceStandIn.RESIDENT,
                new byte[0], "张三", "1", "01", "19900102", "北京市东城区一号", "11010119900102001X", "北京市公安局东城分局", "20100102", "20300102", "北京市西城区二号院三号楼四单元五层")), "");

        reader.readCard(20);

        assertEquals(1, result().what);
    }
}
