package com.melvera.sdkx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanvovel.idcard.OTGReadCardAPI;
import com.lanvovel.standin.YishuServer;
import com.melvera.driver.idcard.IdCard;
import com.melvera.sdkx.base.App;
import com.melvera.sdkx.http.NetUtil;
import com.melvera.sdkx.ui.BluetoothActivity;
import com.melvera.sdkx.ui.HtmlActivity;
import com.melvera.sdkx.ui.NfcActivity;
import com.melvera.sdkx.ui.ReadResultActivity;
import com.melvera.sdkx.util.SubmitInfoService;
import com.melvera.standin.SmrzServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The SDK's way: enter, get the config, choose Bluetooth, read a card with the Yishu reader, confirm it. */
@RunWith(RobolectricTestRunner.class)
public class SmrzTest {
    private static final String CARD = "{\"name\":\"张三\",\"sex\":\"1\",\"nation\":\"01\",\"birth\":\"19900101\","
            + "\"address\":\"北京市东城区\",\"number\":\"110101199001011234\",\"authority\":\"东城分局\","
            + "\"start\":\"2015.01.01\",\"end\":\"2035.01.01\",\"photo\":\"\"}";
    private SmrzServer server;
    private YishuServer yishu;
    private Activity host;
    private final List<String> callbacks = new ArrayList<>();
    private final List<String> transmits = new ArrayList<>();

    private final Smrz.Callback callback = new Smrz.Callback() {
        @Override
        public void onTransmit(String jsonResult) {
            transmits.add(jsonResult);
        }

        @Override
        public void onCallback(String jsonResult) {
            callbacks.add(jsonResult);
        }

        @Override
        public void onBluetoothConnect(String name, String mac) {
        }
    };

    @Before
    public void setUp() throws Exception {
        yishu = new YishuServer(0);
        yishu.start();
        server = new SmrzServer(0, "127.0.0.1", yishu.getPort());
        host = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        yishu.close();
        OTGReadCardAPI.putCard(null, false);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private HashMap<String, String> params() {
        HashMap<String, String> map = new HashMap<>();
        map.put("requestSource", "JD");
        map.put("transactionID", "T001");
        map.put("signature", "sig");
        map.put("param", "p");
        return map;
    }

    private void pointAtServer() {
        NetUtil.INSTANCE.setCONFIG_NFC(server.base() + "jdOffLineActiveVideo/signTheCheck");
        NetUtil.INSTANCE.setVERIFY_IDENTITY(server.base() + "jdOffLineActiveVideo/verifyIdentityInfo");
        NetUtil.INSTANCE.setSAVE_NFC(server.base() + "jdOffLineActiveVideo/saveNfcInfo");
        NetUtil.INSTANCE.setCONFIG_STATISTICS(server.base() + "jdOffLineActiveVideo/saveInfoToDBForJd");
    }

    /** The host enters through Smrz.init: the app's package passes the SDK's check and the entry screen opens. */
    private DoorActivity enter() {
        Smrz.init(host, params(), callback);
        assertTrue(callbacks.isEmpty());
        pointAtServer();
        Intent door = shadowOf(host).getNextStartedActivity();
        assertEquals(DoorActivity.class.getName(), door.getComponent().getClassName());
        assertEquals("T001", door.getStringExtra("transactionID"));
        return Robolectric.buildActivity(DoorActivity.class, door).setup().get();
    }

    /** The app runs under its application id, which the SDK lists; a blank transaction id is refused with -3. */
    @Test
    public void refusesBlankTransactionId() {
        assertEquals("com.soltalor.jdtx", host.getApplication().getPackageName());
        HashMap<String, String> map = params();
        map.put("transactionID", "");
        Smrz.init(host, map, callback);
        assertEquals(1, callbacks.size());
        assertTrue(callbacks.get(0).contains("\"code\":\"-3\""));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /** With the server down the host is told -1000 and the entry screen closes. */
    @Test
    public void serverDownIsReportedAndClosesTheEntry() throws Exception {
        server.stop();
        DoorActivity doorActivity = enter();
        waitFor(() -> !callbacks.isEmpty());
        assertTrue(callbacks.get(0).contains("\"code\":\"-1000\""));
        assertTrue(doorActivity.isFinishing());
    }

    /** A config answer without its bean is told to the host as -1000 and the entry screen closes. */
    @Test
    public void configWithoutBeanIsReportedAndClosesTheEntry() throws Exception {
        Smrz.init(host, params(), callback);
        pointAtServer();
        NetUtil.INSTANCE.setCONFIG_NFC(server.base() + "jdOffLineActiveVideo/saveNfcInfo");
        Intent door = shadowOf(host).getNextStartedActivity();
        DoorActivity doorActivity = Robolectric.buildActivity(DoorActivity.class, door).setup().get();
        waitFor(() -> !callbacks.isEmpty());
        assertTrue(callbacks.get(0).contains("\"code\":\"-1000\""));
        assertTrue(doorActivity.isFinishing());
    }

    @Test
    public void entersReadsAndConfirmsCard() throws Exception {
        DoorActivity doorActivity = enter();

        // the config arrives, the read-way dialog opens; the user picks Bluetooth
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bluetooth).performClick();
        assertEquals(App.NFC_BLUETOOTH, App.getNfcWay());
        assertEquals(String.valueOf(yishu.getPort()), App.getNfcVendorPort(App.NFC_VENDOR_YISHU));
        Intent read = shadowOf(doorActivity).getNextStartedActivity();
        assertEquals(BluetoothActivity.class.getName(), read.getComponent().getClassName());
        waitFor(() -> transmits.stream().anyMatch(t -> t.contains("-100")));

        // a Yishu reader is chosen and the card on it is read and decoded by its server
        BluetoothActivity bt = Robolectric.buildActivity(BluetoothActivity.class, read).setup().get();
        OTGReadCardAPI.putCard(CARD, false);
        App.setLastBTMac("00:11:22:33:44:55");
        App.setLastBTName("YSP-01");
        bt.findViewById(R.id.read).performClick();
        waitFor(() -> shadowOf(bt).peekNextStartedActivity() != null);
        Intent result = shadowOf(bt).getNextStartedActivity();
        assertEquals(ReadResultActivity.class.getName(), result.getComponent().getClassName());
        IdCard card = (IdCard) result.getSerializableExtra("id");
        assertEquals("张三", card.getName());
        assertEquals("男", card.getSex());
        assertEquals("汉", card.getEthnicity());
        assertEquals(App.NFC_VENDOR_YISHU, App.getNfcVendor());

        // the read is also reported to the server in the background
        Intent submit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SubmitInfoService.class.getName(), submit.getComponent().getClassName());
        Robolectric.buildService(SubmitInfoService.class, submit).create().startCommand(0, 1);
        waitFor(() -> server.calls.stream().anyMatch(c -> "saveNfcInfo".equals(c.get("call"))));
        Map saved = server.calls.stream().filter(c -> "saveNfcInfo".equals(c.get("call"))).findFirst().get();
        assertEquals("true", saved.get("ifSuccess"));
        assertEquals("110101199001011234", saved.get("custCertNo"));
        assertEquals("0-1", saved.get("vendorId"));
        assertEquals("T001", saved.get("transactionID"));

        // the card shows masked and is confirmed with the server; the page follows
        ReadResultActivity confirm = Robolectric.buildActivity(ReadResultActivity.class, result).setup().get();
        assertEquals("110101199001******", ((TextView) confirm.findViewById(R.id.value_id_number)).getText().toString());
        confirm.findViewById(R.id.submit).performClick();
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        assertEquals(HtmlActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        Map verify = server.calls.stream().filter(c -> "verifyIdentityInfo".equals(c.get("call"))).findFirst().get();
        assertEquals("2015-01-01", verify.get("certValiddate"));
        assertEquals("2035-01-01", verify.get("certExpdate"));
        assertTrue(transmits.stream().anyMatch(t -> t.contains("-105")));
    }

    /** A card that is not a resident ID card is refused; ending the check reports -6 to the host. */
    @Test
    public void otherCardTypeIsRefused() throws Exception {
        App.setApplication(host);
        App.setNfcWay(App.NFC_BLUETOOTH);
        DoorActivity doorActivity = enter();
        waitFor(() -> transmits.stream().anyMatch(t -> t.contains("-100")));
        Intent read = shadowOf(doorActivity).getNextStartedActivity();
        BluetoothActivity bt = Robolectric.buildActivity(BluetoothActivity.class, read).setup().get();
        OTGReadCardAPI.putCard(CARD.replace("{", "{\"type\":\"J\","), false);
        App.setLastBTMac("00:11:22:33:44:55");
        App.setLastBTName("YSP-01");
        bt.findViewById(R.id.read).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(bt).getNextStartedActivity());
        android.view.ViewGroup buttons = (android.view.ViewGroup) ((android.view.ViewGroup) ((android.view.ViewGroup)
                ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertEquals("结束验证", ((TextView) buttons.getChildAt(0)).getText().toString());
        buttons.getChildAt(0).performClick();
        waitFor(() -> !callbacks.isEmpty());
        assertTrue(callbacks.get(0).contains("\"code\":\"-6\""));
        assertTrue(doorActivity.isFinishing());
    }

    /** NFC way: the card's tag reaches the screen, the Yishu reader reads it through its server. */
    @Test
    public void nfcWayReadsWithYishu() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        App.setApplication(host);
        App.setDefaultNfcVendor(App.NFC_VENDOR_YISHU);
        App.setNfcWay(App.NFC_BUILT_IN);
        App.setNfcVendorIp("127.0.0.1", App.NFC_VENDOR_YISHU);
        App.setNfcVendorPort(String.valueOf(yishu.getPort()), App.NFC_VENDOR_YISHU);
        ActivityController<NfcActivity> controller = Robolectric.buildActivity(NfcActivity.class, new Intent()).setup();
        NfcActivity nfc = controller.get();
        assertEquals(View.VISIBLE, nfc.findViewById(R.id.nfc_prepare).getVisibility());

        OTGReadCardAPI.putCard(CARD, false);
        Intent tag = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED);
        tag.putExtra(NfcAdapter.EXTRA_TAG, Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{TagTechnology.NFC_B}, new Bundle[]{new Bundle()}, 0));
        controller.newIntent(tag);
        waitFor(() -> shadowOf(nfc).peekNextStartedActivity() != null);
        Intent result = shadowOf(nfc).getNextStartedActivity();
        assertEquals(ReadResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("110101199001011234", ((IdCard) result.getSerializableExtra("id")).getCardNo());
    }
}
