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
import android.os.Looper;
import android.widget.ListView;

import com.ralvivan.readcard.idcard2.IdCardParser;
import com.ralvivan.readcard.transport.SppStandIn;
import com.ralvivan.standin.DecodeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import elsato.zbkj.com.newxbsdk2.activity.NXBChooseBlueToothActivity;
import elsato.zbkj.com.newxbsdk2.activity.NXBTakePhotoActivity;
import elsato.zbkj.com.newxbsdk2.activity.NXBXinTongActivity;
import elsato.zbkj.com.newxbsdk2.sdkutils.NXBSDKUtil;
import elsato.zbkj.com.newxbsdk2.standin.NxbServer;
import elsato.zbkj.com.newxbsdk2.utils.NRSSharePreferencePersistance;

/** Choosing a reader from the server's vendor list, and reading a card with the XinTong reader. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SppStandIn.Device.class, SppStandIn.Socket.class})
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
        DecodeServer decoder = new DecodeServer(NXBSDKUtil.XT_SERVER_PORT);
        decoder.start();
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
}
