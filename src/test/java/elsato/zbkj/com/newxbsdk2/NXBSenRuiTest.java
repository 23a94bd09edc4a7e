package elsato.zbkj.com.newxbsdk2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;

import com.branono.standin.ReaderServerStandIn;
import com.renletro.reader.ReaderManagerService;
import com.branono.standin.ReaderDeviceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.util.UUID;

import elsato.zbkj.com.newxbsdk2.activity.NXBSenRuiActivity;
import elsato.zbkj.com.newxbsdk2.activity.NXBTakePhotoActivity;
import elsato.zbkj.com.newxbsdk2.sdkutils.NXBSDKUtil;
import elsato.zbkj.com.newxbsdk2.standin.NxbServer;

/** The SenRui reader's card is decoded by the reader server that NXBSDKUtil.SR_SERVER_* name, then checked. */
@RunWith(RobolectricTestRunner.class)
public class NXBSenRuiTest {
    private static final String READER = "00:11:22:33:44:88";

    @Test
    public void senRuiCardIsDecodedByTheReaderServerAndChecked() throws Exception {
        NxbServer server = new NxbServer(0, "tok");
        NXBSDKUtil.newverifyidentitysdkurl = "http://localhost:" + server.getPort() + "/nxb-api/newVerifyIdentitySdk";
        NXBSDKUtil.access_token = "tok";
        ReaderServerStandIn decoder = new ReaderServerStandIn(0);
        NXBSDKUtil.SR_SERVER_ADDRESS = "127.0.0.1";
        NXBSDKUtil.SR_SERVER_PORT = decoder.getPort();
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(READER)
                    .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
            ShadowBluetoothSocket shadow = shadowOf(socket);
            new ReaderDeviceStandIn(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}, ReaderDeviceStandIn.card(ReaderDeviceStandIn.RESIDENT,
                new byte[]{1, 2}, "吴九", "1", "01", "19900102", "北京市东城区一号", "11010119900102001X", "北京市公安局东城分局", "20100102", "20300102", "北京市西城区二号院三号楼四单元五层"))
                    .serve(shadow.getOutputStreamSink(), shadow.getInputStreamFeeder());
            Intent intent = new Intent().putExtra("name", "SR-01").putExtra("address", READER).putExtra("changshangtype", "4");
            NXBSenRuiActivity screen = Robolectric.buildActivity(NXBSenRuiActivity.class, intent).setup().get();
            long end = System.currentTimeMillis() + 10000;
            while (shadowOf(screen).peekNextStartedActivity() == null) {
                if (System.currentTimeMillis() > end) fail("timed out");
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            Intent photo = shadowOf(screen).getNextStartedActivity();
            assertEquals(NXBTakePhotoActivity.class.getName(), photo.getComponent().getClassName());
            assertEquals("11010119900102001X", photo.getStringExtra("idCard"));
            assertEquals("吴九", photo.getStringExtra("name"));
        } finally {
            ReaderManagerService.stopServer();
            decoder.close();
            server.stop();
        }
    }
}
