package com.vallalor.idcertification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import com.branono.standin.ReaderServerStandIn;
import com.renletro.reader.ManagerInfo;
import com.renletro.reader.ReaderManagerService;
import com.renletro.reader.ReaderServerInfo;
import com.branono.standin.ReaderDeviceStandIn;
import com.vallalor.idcertification.constant.Constant;
import com.vallalor.idcertification.custom.SunriseApi;
import com.vallalor.idcertification.entity.ReaderProperty;
import com.vallalor.standin.AuthServerStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class BtReaderClientTest {
    private static final String MAC = "00:11:22:33:44:66";
    private static final String EXT = "{\"busiSerial\":\"12345\"}";
    private ReaderServerStandIn decoder;
    private AuthServerStandIn auth;
    private final List<Boolean> states = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(ReaderManagerService.class, "manager", null);
        ReflectionHelpers.setStaticField(SunriseApi.class, "mSunriseApi", null);
        decoder = new ReaderServerStandIn(0);
        auth = new AuthServerStandIn(0, Collections.singletonMap("app1", "secret1"));
        Constant.AUTH_SERVER = auth.getUrl();
        ManagerInfo info = ReaderManagerService.getManager().getManagerInfo().accessAccount("account");
        info.theSetServer().add(new ReaderServerInfo().host("127.0.0.1").port(decoder.getPort()));
    }

    @After
    public void tearDown() throws Exception {
        decoder.close();
        auth.close();
    }

    /** As SrYunCardScanActivity: the client, its callback, then the reader at MAC connected. */
    private BtReaderClient connectedClient() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        serveReader();
        BtReaderClient client = new BtReaderClient(app);
        client.setCallBack(states::add);
        assertTrue(client.connectBt(MAC));
        assertEquals(Collections.singletonList(true), states);
        return client;
    }

    /** The reader at MAC, answering on the socket that the next connection opens. */
    private static void serveReader() throws Exception {
        ReflectionHelpers.setStaticField(ShadowBluetoothDevice.class, "bluetoothSocket", null);
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        ShadowBluetoothSocket shadow = shadowOf(socket);
        new ReaderDeviceStandIn(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}, ReaderDeviceStandIn.card(ReaderDeviceStandIn.RESIDENT,
                new byte[]{1}, "王五", "1", "01", "19700101", "北京市东城区一号", "110101197001010033", "北京市公安局东城分局", "20100102", "20300102", "北京市西城区二号院三号楼四单元五层"))
                .serve(shadow.getOutputStreamSink(), shadow.getInputStreamFeeder());
    }

    private static String sign(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }

    @Test
    public void signedRequestReadsCard() throws Exception {
        BtReaderClient client = connectedClient();
        String timestamp = String.valueOf(System.currentTimeMillis());

        Map map = client.cloudReadCert("app1", timestamp, "nonce1", EXT,
                sign("app1" + "secret1" + EXT + "nonce1" + timestamp));

        assertEquals(0, map.get(Constant.RESULT_MAP_KEY_FLAG));
        assertEquals(Constant.READER_STEP_3, map.get(Constant.STEP_MAP_KEY_FLAG));
        JSONObject card = new JSONObject((String) map.get(Constant.RESULT_MAP_KEY_CONTENT));
        assertEquals("王五", card.getString("name"));
        assertEquals("110101197001010033", card.getString("cardNo"));
    }

    @Test
    public void readerReportsItsPropertiesAfterARead() throws Exception {
        BtReaderClient client = connectedClient();
        String timestamp = String.valueOf(System.currentTimeMillis());
        assertEquals(0, client.cloudReadCert("app1", timestamp, "nonce1", EXT,
                sign("app1" + "secret1" + EXT + "nonce1" + timestamp)).get(Constant.RESULT_MAP_KEY_FLAG));
        serveReader();

        ReaderProperty property = SunriseApi.getSunriseApiInstance(RuntimeEnvironment.getApplication())
                .getDevicesProperty(Constant.READER_TYPE_BT);

        assertEquals("BT", property.getReaderType());
        assertEquals("A255B100062", property.getSerialNumber());
        assertEquals("SUNR", property.getName());
    }

    @Test
    public void wrongSignatureIsRefusedBeforeReading() throws Exception {
        BtReaderClient client = connectedClient();

        Map map = client.cloudReadCert("app1", "1", "nonce1", EXT, sign("app1" + "other" + EXT + "nonce1" + "1"));

        assertEquals("-1", map.get(Constant.RESULT_MAP_KEY_FLAG));
        assertEquals("2", map.get(Constant.STEP_MAP_KEY_FLAG));
        assertEquals("signature mismatch", map.get(Constant.RESULT_MAP_KEY_ERRORMESSAGE));
    }
}
