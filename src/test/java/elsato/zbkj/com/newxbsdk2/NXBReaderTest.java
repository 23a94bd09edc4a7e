package elsato.zbkj.com.newxbsdk2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorroro.standin.IdCardStandIn;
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
import org.robolectric.shadows.ShadowActivity;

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

    /** With Bluetooth off the screen asks the user to turn it on, and searches once it is on. */
    @Test
    public void bluetoothOffIsTurnedOnBeforeTheSearch() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);
        final NXBChooseBlueToothActivity screen = Robolectric.buildActivity(NXBChooseBlueToothActivity.class).setup().get();
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, asked.intent.getAction());
        assertFalse(adapter.isDiscovering());
        shadowOf(adapter).setEnabled(true);
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertTrue(adapter.isDiscovering());
    }

    @Test
    public void xinTongCardIsDecodedCheckedByTheServerAndLeadsToThePhotos() throws Exception {
        DecodeServer decoder = new DecodeServer(0);
        decoder.start();
        NXBSDKUtil.XT_SERVER_PORT = decoder.getPort();
        try {
            SppStandIn.attach(new IdCardStandIn("赵六", "1", "01", "19900101", "北京市东城区", "110101199001015678", "东城分局",
                    "20200101", "20400101")::st710);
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
        SppStandIn.attach(new IdCardStandIn("钱八", "2", "01", "19900101", "北京市", "110101199001012222", "东城分局",
                "20200101", "20400101")::idr230);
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

    /** The camera not yet allowed: the reader screen asks for it after the check and opens the photos once allowed. */
    @Test
    public void cameraAskedAfterTheCheckOpensThePhotosWhenAllowed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        SppStandIn.attach(new IdCardStandIn("周九", "1", "01", "19850505", "济南市", "370881198505050014", "济南分局",
                "20150101", "20350101")::idr230);
        NXBSDKUtil.JLVerifyIdentityAppurl = "http://localhost:" + server.getPort() + "/nxb-api/JLVerifyIdentityApp";
        Intent intent = new Intent().putExtra("name", "IDR-01").putExtra("address", READER).putExtra("changshangtype", "2");
        final NXBJingLunActivity screen = Robolectric.buildActivity(NXBJingLunActivity.class, intent).setup().get();
        waitFor(() -> shadowOf(screen).getLastRequestedPermission() != null);
        assertFalse(screen.isFinishing()); // still there to take the answer
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        Intent photo = shadowOf(screen).getNextStartedActivity();
        assertEquals(NXBTakePhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("370881198505050014", photo.getStringExtra("idCard"));
        assertTrue(screen.isFinishing());
    }

    /** A card laid on the phone: the NFC screen reads its files through the decode server, then checks it. */
    @Test
    @Config(shadows = ReaderLinks.NfcCard.class)
    public void nfcCardIsReadThroughTheDecodeServerAndChecked() throws Exception {
        DecodeServer decoder = new DecodeServer(0);
        decoder.start();
        NXBSDKUtil.XT_SERVER_PORT = decoder.getPort();
        try {
            Intent tag = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG,
                    NfcCardStandIn.tag(new IdCardStandIn("张三", "1", "01", "19900102", "北京市", "110101199001021234", "东城分局",
                            "20200101", "20400101")::card));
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
        SppStandIn.attach(new IdCardStandIn("孙七", "1", "01", "19900101", "北京市东城区", "110101199001019999", "东城分局",
                "20200101", "20400101", "北京市东城区东长安街一号院三号楼")::invs300);
        NXBSDKUtil.JLVerifyIdentityAppurl = "http://localhost:" + server.getPort() + "/nxb-api/JLVerifyIdentityApp";
        Intent intent = new Intent().putExtra("name", "INVS-01").putExtra("address", READER).putExtra("changshangtype", "1");
        final NXBYinNaWSActivity screen = Robolectric.buildActivity(NXBYinNaWSActivity.class, intent).setup().get();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent photo = shadowOf(screen).getNextStartedActivity();
        assertEquals(NXBTakePhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("110101199001019999", photo.getStringExtra("idCard"));
        assertTrue(server.calls.stream().anyMatch(c -> c[0].equals("newVerifyIdentitySdk") && c[1].contains("\"shopType\":\"6\"")));
    }

    /** An empty YinNaWS reader, the screen left and come back to, the card laid on: the retry connects again and reads it. */
    @Test
    public void yinNaWSRetryAfterTheScreenWasLeftConnectsAgain() throws Exception {
        IdCardStandIn card = new IdCardStandIn("宋江", "1", "01", "19790315", "济南市历下区", "370102197903150031", "历下分局",
                "20190101", "20390101", "济南市历下区泉城路一号院三号楼");
        card.present = false;
        SppStandIn.attach(card::invs300);
        NXBSDKUtil.JLVerifyIdentityAppurl = "http://localhost:" + server.getPort() + "/nxb-api/JLVerifyIdentityApp";
        Intent intent = new Intent().putExtra("name", "INVS-01").putExtra("address", READER).putExtra("changshangtype", "1");
        ActivityController<NXBYinNaWSActivity> controller = Robolectric.buildActivity(NXBYinNaWSActivity.class, intent).setup();
        final NXBYinNaWSActivity screen = controller.get();
        waitFor(() -> screen.findViewById(R.id.readagain).getVisibility() == View.VISIBLE);
        controller.pause().stop().restart().resume();
        card.present = true;
        screen.findViewById(R.id.readagain).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent photo = shadowOf(screen).getNextStartedActivity();
        assertEquals(NXBTakePhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("370102197903150031", photo.getStringExtra("idCard"));
    }
}
