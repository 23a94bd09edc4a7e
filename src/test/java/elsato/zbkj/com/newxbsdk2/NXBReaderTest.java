package elsato.zbkj.com.newxbsdk2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvivan.readcard.idcard2.IdCardParser;
import com.ralvivan.standin.NfcCardStandIn;
import com.ralvivan.standin.ReaderLinks;
import com.ralvivan.standin.SppStandIn;
import com.ralvivan.standin.DecodeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import elsato.zbkj.com.newxbsdk2.activity.NXBChooseBlueToothActivity;
import elsato.zbkj.com.newxbsdk2.activity.NXBJingLunActivity;
import elsato.zbkj.com.newxbsdk2.activity.NXBKaErActivity;
import elsato.zbkj.com.newxbsdk2.activity.NXBNFCActivity;
import elsato.zbkj.com.newxbsdk2.activity.NXBTakePhotoActivity;
import elsato.zbkj.com.newxbsdk2.activity.NXBXinTongActivity;
import elsato.zbkj.com.newxbsdk2.activity.NXBYinNaWSActivity;
import elsato.zbkj.com.newxbsdk2.sdkutils.NXBSDKUtil;
import elsato.zbkj.com.newxbsdk2.standin.NxbServer;
import elsato.zbkj.com.newxbsdk2.utils.NRSSharePreferencePersistance;

/** Choosing a reader from the server's vendor list, and reading a card with the XinTong, JingLun and YinNaWS readers and over NFC; the KaEr reader without its decode server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ReaderLinks.Device.class, ReaderLinks.Socket.class})
public class NXBReaderTest {
    private static final String READER = "00:11:22:33:44:66";
    private NxbServer server;

    @Before
    public void setUp() throws Exception {
        server = new NxbServer(0, "tok");
        String base = "http://localhost:" + server.getPort() + "/nxb-api/";
        NXBSDKUtil.getbluetoothlisturl = base + "getBluetoothList";
        NXBSDKUtil.newverifyidentitysdkurl = base + "newVerifyIdentitySdk";
        NXBSDKUtil.saveErrorInfourl = base + "saveErrorInfo";
        NXBSDKUtil.access_token = "tok";
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void foundReaderOfAListedVendorOpensItsScreenAndIsRemembered() throws Exception {
        final NXBChooseBlueToothActivity screen = Robolectric.buildActivity(NXBChooseBlueToothActivity.class).setup().get();
        waitFor(() -> BluetoothAdapter.getDefaultAdapter().isDiscovering());
        final ListView list = screen.findViewById(R.id.findbluetooth_list);
        for (String[] device : new String[][]{{"ST-710", READER}, {"PHONE", "00:11:22:33:44:77"}}) {
            BluetoothDevice found = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device[1]);
            shadowOf(found).setName(device[0]);
            screen.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount()); // only the listed vendor's reader
        list.performItemClick(null, 0, 0);
        Intent read = shadowOf(screen).getNextStartedActivity();
        assertEquals(NXBXinTongActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(READER, read.getStringExtra("address"));
        assertTrue(NRSSharePreferencePersistance.readConfig(screen, "historybluetooth_record", null).contains(READER));
    }

    private static void put(byte[] data, int offset, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_16LE);
        System.arraycopy(bytes, 0, data, offset, bytes.length);
    }

    @Test
    public void xinTongCardIsDecodedCheckedByTheServerAndLeadsToThePhotos() throws Exception {
        DecodeServer decoder = new DecodeServer(0);
        decoder.start();
        NXBSDKUtil.XT_SERVER_PORT = decoder.getPort();
        try {
            byte[] card = new byte[256];
            put(card, 0, "赵六");
            put(card, 30, "1");
            put(card, 32, "01");
            put(card, 36, "19900101");
            put(card, 52, "北京市东城区");
            put(card, 122, "110101199001015678");
            put(card, 158, "东城分局");
            put(card, 188, "20200101");
            put(card, 204, "20400101");
            final byte[][] files = {new byte[320], card, new byte[1024], new byte[1024]};
            SppStandIn.attach(command -> {
                for (int i = 0; i < IdCardParser.readBlockPrefixes.length; i++) {
                    byte[] prefix = IdCardParser.readBlockPrefixes[i];
                    if (command.length >= 2 + prefix.length
                            && Arrays.equals(Arrays.copyOfRange(command, 2, 2 + prefix.length), prefix)) {
                        return IdCardParser.wrapWithHeader(files[i]);
                    }
                }
                return null;
            });
            Intent intent = new Intent().putExtra("name", "ST-710").putExtra("address", READER)
                    .putExtra("changshang", "XinTong").putExtra("changshangtype", "3");
            final NXBXinTongActivity screen = Robolectric.buildActivity(NXBXinTongActivity.class, intent).setup().get();
            waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
            Intent photo = shadowOf(screen).getNextStartedActivity();
            assertEquals(NXBTakePhotoActivity.class.getName(), photo.getComponent().getClassName());
            assertEquals("110101199001015678", photo.getStringExtra("idCard"));
            assertEquals("赵六", photo.getStringExtra("name"));
            assertTrue(server.calls.stream().anyMatch(c -> c[0].equals("newVerifyIdentitySdk") && c[1].contains("\"name\":\"赵六\"")));
        } finally {
            decoder.close();
        }
    }

    /** The JingLun (IDR) reader answers its version, then the card packet; the server decodes it. */
    @Test
    public void jingLunCardIsDecodedByTheServerAndCheckedBeforeThePhotos() throws Exception {
        byte[] card = new byte[256 + 1024];
        put(card, 0, "钱八");
        put(card, 30, "2");
        put(card, 122, "110101199001012222");
        put(card, 188, "20200101");
        put(card, 204, "20400101");
        final byte[] data = new byte[4 + card.length + 2];
        System.arraycopy(card, 0, data, 4, card.length);
        SppStandIn.attach(command -> {
            if (command[0] == 0x55 && command[1] == (byte) 0xAA) {
                byte[] frame = new byte[64];
                byte[] answer = {0x30, (byte) 0xFF, 0x18, 1, 2};
                frame[0] = 0x55;
                frame[1] = (byte) 0xAA;
                frame[2] = (byte) (answer.length + 1);
                System.arraycopy(answer, 0, frame, 3, answer.length);
                byte check = 0;
                for (int i = 0; i < 3 + answer.length; i++) check ^= frame[i];
                frame[3 + answer.length] = check;
                return frame;
            }
            byte[] frame = new byte[8 + 3 + data.length + 1];
            Arrays.fill(frame, 0, 8, (byte) 0x55);
            frame[8] = 1;
            frame[9] = (byte) data.length;
            frame[10] = (byte) (data.length >> 8);
            System.arraycopy(data, 0, frame, 11, data.length);
            return frame;
        });
        NXBSDKUtil.JLVerifyIdentityAppurl = "http://localhost:" + server.getPort() + "/nxb-api/JLVerifyIdentityApp";
        Intent intent = new Intent().putExtra("name", "IDR-01").putExtra("address", READER).putExtra("changshangtype", "2");
        final NXBJingLunActivity screen = Robolectric.buildActivity(NXBJingLunActivity.class, intent).setup().get();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent photo = shadowOf(screen).getNextStartedActivity();
        assertEquals(NXBTakePhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("110101199001012222", photo.getStringExtra("idCard"));
        String[] check = server.calls.stream().filter(c -> c[0].equals("newVerifyIdentitySdk")).findFirst().get();
        assertTrue(check[1], check[1].contains("\"name\":\"钱八\"") && check[1].contains("\"shopType\":\"5\""));
    }

    /** A card laid on the phone: the NFC screen reads its files through the decode server, then checks it. */
    @Test
    @Config(shadows = ReaderLinks.NfcCard.class)
    public void nfcCardIsReadThroughTheDecodeServerAndChecked() throws Exception {
        DecodeServer decoder = new DecodeServer(0);
        decoder.start();
        NXBSDKUtil.XT_SERVER_PORT = decoder.getPort();
        try {
            byte[] text = new byte[256];
            put(text, 0, "张三");
            put(text, 122, "110101199001021234");
            put(text, 188, "20200101");
            put(text, 204, "20400101");
            final byte[][] files = {new byte[320], text, new byte[1024], new byte[1024]};
            Intent tag = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG,
                    NfcCardStandIn.tag(apdu -> {
                        for (int i = 0; i < IdCardParser.readBlockCommands.length; i++) {
                            if (Arrays.equals(apdu, IdCardParser.readBlockCommands[i])) {
                                return files[i];
                            }
                        }
                        return new byte[]{0x6A, (byte) 0x82};
                    }));
            ActivityController<NXBNFCActivity> controller = Robolectric.buildActivity(NXBNFCActivity.class,
                    new Intent().putExtra("name", "nfc")).setup();
            final NXBNFCActivity screen = controller.get();
            controller.newIntent(tag);
            waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
            Intent photo = shadowOf(screen).getNextStartedActivity();
            assertEquals(NXBTakePhotoActivity.class.getName(), photo.getComponent().getClassName());
            assertEquals("110101199001021234", photo.getStringExtra("idCard"));
        } finally {
            decoder.close();
        }
    }

    /** The KaEr screen opens its session with the decode server the settings name; unreachable, it offers a retry and reports the error. */
    @Test
    public void kaErWithoutItsDecodeServerOffersARetryAndReportsTheError() throws Exception {
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        NXBSDKUtil.KAER_SERVER_ADDRESS = "localhost";
        NXBSDKUtil.KAER_SERVER_PORT = closed.getLocalPort();
        closed.close();
        Intent intent = new Intent().putExtra("name", "KT-01").putExtra("address", READER).putExtra("changshangtype", "5");
        final NXBKaErActivity screen = Robolectric.buildActivity(NXBKaErActivity.class, intent).setup().get();
        waitFor(() -> screen.findViewById(R.id.readagain).getVisibility() == View.VISIBLE);
        assertEquals("连接服务器失败，请检查网络后重试", ((TextView) screen.findViewById(R.id.errorreason_tv)).getText().toString());
        waitFor(() -> server.calls.stream().anyMatch(c -> c[0].equals("saveErrorInfo") && c[1].contains("\"errorCode\":\"50001\"")));
    }

    /** The YinNaWS (INVS) reader's card goes to the server to be decoded, its photo through the reader's WLT decoder. */
    @Test
    public void yinNaWSCardIsDecodedByTheServerAndChecked() throws Exception {
        byte[] card = new byte[256 + 1024];
        put(card, 0, "孙七");
        put(card, 30, "1");
        put(card, 32, "01");
        put(card, 36, "19900101");
        put(card, 52, "北京市东城区");
        put(card, 122, "110101199001019999");
        put(card, 158, "东城分局");
        put(card, 188, "20200101");
        put(card, 204, "20400101");
        put(card, 248, "X");
        final byte[] content = new byte[4 + card.length];
        System.arraycopy(card, 0, content, 4, card.length);
        final int[] step = {0};
        SppStandIn.attach(command -> {
            step[0]++;
            int status = step[0] % 3 == 1 ? 0x9F : 0x90;
            byte[] body = step[0] % 3 == 0 ? content : new byte[0];
            int length = 3 + body.length + 1;
            byte[] frame = new byte[7 + length];
            frame[0] = frame[1] = frame[2] = (byte) 0xAA;
            frame[3] = (byte) 0x96;
            frame[4] = 0x69;
            frame[5] = (byte) (length >> 8);
            frame[6] = (byte) length;
            frame[9] = (byte) status;
            System.arraycopy(body, 0, frame, 10, body.length);
            frame[frame.length - 1] = com.telvetor.InvsUtil.ChkSum(frame, 5, length + 1);
            return frame;
        });
        NXBSDKUtil.JLVerifyIdentityAppurl = "http://localhost:" + server.getPort() + "/nxb-api/JLVerifyIdentityApp";
        Intent intent = new Intent().putExtra("name", "INVS-01").putExtra("address", READER).putExtra("changshangtype", "1");
        final NXBYinNaWSActivity screen = Robolectric.buildActivity(NXBYinNaWSActivity.class, intent).setup().get();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent photo = shadowOf(screen).getNextStartedActivity();
        assertEquals(NXBTakePhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("110101199001019999", photo.getStringExtra("idCard"));
        assertTrue(server.calls.stream().anyMatch(c -> c[0].equals("newVerifyIdentitySdk") && c[1].contains("\"shopType\":\"6\"")));
    }
}
