package com.ct.xb.idcardscan;

import static com.ct.xb.XbSdkTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.branono.standin.ReaderServerStandIn;
import com.ct.xb.R;
import com.ct.xb.common.other.SharePreferrnceValueUtils;
import com.ct.xb.constants.Global;
import com.ct.xb.sdkutil.XBsdkUtil;
import com.renletro.reader.ReaderManagerService;
import com.renletro.reader.ReaderServerInfo;
import com.vallalor.idcertification.constant.Constant;
import com.vallalor.idcertification.custom.SunriseApi;
import com.vallalor.standin.AuthServerStandIn;
import com.branono.standin.ReaderDeviceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import lib.common.PreferenceUtils;

/** The Senrui reading screen: the reader's card is decoded by the server that Global.SR_SERVER_* name. */
@RunWith(RobolectricTestRunner.class)
public class SrScanTest {
    private static final String MAC = "00:11:22:33:44:66";

    @Test
    public void readsCardThroughTheDecodeServer() throws Exception {
        PreferenceUtils.sPref = null;
        ReaderServerStandIn decoder = new ReaderServerStandIn(0);
        Global.SR_SERVER_PORT = decoder.getPort();
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
            BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)
                    .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
            ShadowBluetoothSocket shadow = shadowOf(socket);
            new ReaderDeviceStandIn(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}, ReaderDeviceStandIn.card(ReaderDeviceStandIn.RESIDENT,
                new byte[]{1, 2}, "吴九", "1", "01", "19900102", "北京市东城区一号", "11010119900102001X", "北京市公安局东城分局", "20100102", "20300102", "北京市西城区二号院三号楼四单元五层"))
                    .serve(shadow.getOutputStreamSink(), shadow.getInputStreamFeeder());
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            XBsdkUtil.getInstance(null).inToSdk(host, "13800000001", "pw1", false, "10");
            SharePreferrnceValueUtils.saveDeiceModel("SUNRISE");
            SharePreferrnceValueUtils.saveDeviceInfo("{\"name\":\"SR-01\",\"address\":\"" + MAC + "\"}");

            SrIdentityCardScanActivity screen = Robolectric.buildActivity(SrIdentityCardScanActivity.class, new Intent()).setup().get();
            screen.findViewById(R.id.findbluetooth_devicename_rl).performClick();
            final TextView name = screen.findViewById(R.id.verify_name_tv);
            waitFor(() -> "吴九".equals(name.getText().toString()));
            assertEquals("11010119900102001X", ((TextView) screen.findViewById(R.id.verify_cardnumber_tv)).getText().toString());
            assertEquals("20100102-20300102", ((TextView) screen.findViewById(R.id.verify_period_tv)).getText().toString());
            screen.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        } finally {
            ReaderManagerService.stopServer();
            decoder.close();
        }
    }

    /** The Senrui cloud reader: signed with the app's id and secret, the card is read through the servers. */
    @Test
    public void cloudReaderReadsTheCardWithTheSignedRequest() throws Exception {
        PreferenceUtils.sPref = null;
        ReflectionHelpers.setStaticField(ReaderManagerService.class, "manager", null);
        ReflectionHelpers.setStaticField(SunriseApi.class, "mSunriseApi", null);
        ReaderServerStandIn decoder = new ReaderServerStandIn(0);
        AuthServerStandIn auth = new AuthServerStandIn(0, Collections.singletonMap("YOUR_APP_ID", "YOUR_APP_SECRET"));
        Constant.AUTH_SERVER = auth.getUrl();
        ReaderManagerService.getManager().getManagerInfo().accessAccount("account").theSetServer()
                .add(new ReaderServerInfo().host("127.0.0.1").port(decoder.getPort()));
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
            BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)
                    .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
            ShadowBluetoothSocket shadow = shadowOf(socket);
            new ReaderDeviceStandIn(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}, ReaderDeviceStandIn.card(ReaderDeviceStandIn.RESIDENT,
                new byte[]{1}, "郑十", "1", "01", "19700101", "北京市东城区一号", "110101197001010033", "北京市公安局东城分局", "20100102", "20300102", "北京市西城区二号院三号楼四单元五层"))
                    .serve(shadow.getOutputStreamSink(), shadow.getInputStreamFeeder());
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            XBsdkUtil.getInstance(null).inToSdk(host, "13800000001", "pw1", false, "10");
            SharePreferrnceValueUtils.saveDeiceModel("SR");
            SharePreferrnceValueUtils.saveDeviceInfo("{\"name\":\"SR-02\",\"address\":\"" + MAC + "\"}");

            SrYunCardScanActivity screen = Robolectric.buildActivity(SrYunCardScanActivity.class, new Intent()).setup().get();
            screen.findViewById(R.id.findbluetooth_devicename_rl).performClick();
            // the screen keeps the cloud read's result
            waitFor(() -> ReflectionHelpers.getField(screen, "resultMap") != null);
            Map<?, ?> result = ReflectionHelpers.getField(screen, "resultMap");
            assertEquals(0, result.get("resultFlag"));
            assertTrue(String.valueOf(result.get("resultContent")).contains("郑十"));
            screen.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        } finally {
            ReaderManagerService.stopServer();
            decoder.close();
            auth.close();
        }
    }
}
