package com.ct.xb.idcardscan;

import static com.ct.xb.XbSdkTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ct.xb.R;
import com.ct.xb.common.other.SharePreferrnceValueUtils;
import com.ct.xb.common.other.UtilEncryption;
import com.ct.xb.constants.Global;
import com.ct.xb.sdkutil.XBsdkUtil;
import com.ct.xb.standin.XbServer;
import com.ct.xb.web.WebActivity;
import com.dorroro.standin.IdCardStandIn;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import lib.common.PreferenceUtils;

/**
 * The reading screen with the IDR230 reader: connect to the saved reader, read the card, have the
 * server decode the reader's code, verify the card and open the order-confirm page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ReaderLinks.Device.class, ReaderLinks.Socket.class})
public class IdentityCardScanTest {
    private static final String READER = "00:11:22:33:44:55";
    private XbServer server;
    private IdentityCardActivity screen;

    @Before
    public void setUp() throws Exception {
        PreferenceUtils.sPref = null;
        server = new XbServer(0);
        Global.URL_BASE = "http://localhost:" + server.getPort() + "/ec-api";
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        XBsdkUtil.getInstance(null).inToSdk(host, "13800000001", "pw1", false, "10");
        SharePreferrnceValueUtils.saveDeiceModel("IDR230");
        SharePreferrnceValueUtils.saveDeviceInfo("{\"name\":\"IDR230-01\",\"address\":\"" + READER + "\"}");
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        }
        server.stop();
    }

    /** A card of the holder's name and number. */
    private static IdCardStandIn card(String name, String number) {
        return new IdCardStandIn(name, "1", "01", "19900101", "北京市东城区", number, "东城分局", "20200101", "20400101");
    }

    private void open(Intent intent) {
        screen = Robolectric.buildActivity(Idr230IdentityCardScanActivity.class, intent).setup().get();
        screen.findViewById(R.id.findbluetooth_devicename_rl).performClick();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void readsCardVerifiesItAndOpensTheConfirmPage() throws Exception {
        SppStandIn.attach(card("王五", "110101199001011234")::idr230);
        open(new Intent().putExtra("orderId", "O1").putExtra("urldata", "d=1&"));

        waitFor(() -> "王五".equals(text(R.id.verify_name_tv)));
        assertEquals("110101199001011234", text(R.id.verify_cardnumber_tv));
        assertEquals("北京市东城区", text(R.id.verify_address_tv));
        assertEquals("20200101-20400101", text(R.id.verify_period_tv));

        screen.findViewById(R.id.verify_submit_btn).performClick();
        waitFor(() -> screen.findViewById(R.id.verify_tips_tv).getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.verify_success), text(R.id.verify_tips_tv));
        String[] verify = server.calls.stream().filter(c -> c[0].equals("/cpt/order/newVerifyIdentitySdk")).findFirst().get();
        assertTrue(verify[1], verify[1].contains("\"orderId\":\"O1\"") && verify[1].contains("\"mac\":\"" + READER + "\""));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("url");
        String prefix = Global.Web.XIAOBAI_ORDERCONFIRM_URL + "d=1&";
        assertTrue(url, url.startsWith(prefix));
        String query = UtilEncryption.decode(url.substring(prefix.length()), "YOUR_URL_ENCRYPTION_KEY");
        assertTrue(query, query.startsWith("userName=王五&IDNumber=110101199001011234&IDAddress=北京市东城区&key=101&photo_id=P"));
        assertTrue(screen.isFinishing());
        screen = null;
    }

    @Test
    public void refusedCardShowsTheReasonAndTheWayBack() throws Exception {
        SppStandIn.attach(card("王五", "1101")::idr230);
        open(new Intent().putExtra("iccid", "8986").putExtra("urldata", ""));
        waitFor(() -> "1101".equals(text(R.id.verify_cardnumber_tv)));

        screen.findViewById(R.id.verify_submit_btn).performClick();
        waitFor(() -> screen.findViewById(R.id.verify_fail_ll).getVisibility() == View.VISIBLE);
        assertEquals("身份证信息校验失败", text(R.id.verify_tips_tv));
        // without an order id the ICCID makes it an appointment's check
        assertTrue(server.calls.stream().anyMatch(c -> c[0].equals("/cpt/order/YuyueVerifyIdentity") && c[1].contains("\"iccid\":\"8986\"")));
    }

    /** The ST710 reader hands its card files to the decode server that Global.XT_SERVER_* name. */
    @Test
    public void st710ReadsCardThroughTheDecodeServer() throws Exception {
        DecodeServer decoder = new DecodeServer(Global.XT_SERVER_PORT);
        decoder.start();
        try {
            SppStandIn.attach(card("赵六", "110101199001015678")::st710);
            SharePreferrnceValueUtils.saveDeiceModel("ST710");
            SharePreferrnceValueUtils.saveDeviceInfo("{\"name\":\"ST710-01\",\"address\":\"" + READER + "\"}");
            ST710IdentityCardScanActivity st710 = Robolectric.buildActivity(ST710IdentityCardScanActivity.class, new Intent()).setup().get();
            screen = st710;
            st710.findViewById(R.id.findbluetooth_devicename_rl).performClick();
            final TextView name = st710.findViewById(R.id.verify_name_tv);
            waitFor(() -> "赵六".equals(name.getText().toString()));
            assertEquals("男", ((TextView) st710.findViewById(R.id.verify_sex_tv)).getText().toString());
            assertEquals("20200101-20400101", ((TextView) st710.findViewById(R.id.verify_period_tv)).getText().toString());
        } finally {
            decoder.close();
        }
    }

    /** The INVS300 reader's card is decoded by the server, its photo by the reader's WLT decoder. */
    @Test
    public void invs300CardComesFromTheServerWithItsPhoto() throws Exception {
        SppStandIn.attach(new IdCardStandIn("孙七", "1", "01", "19900101", "北京市东城区", "110101199001019999", "东城分局",
                "20200101", "20400101", "北京市东城区东长安街一号院三号楼")::invs300);
        SharePreferrnceValueUtils.saveDeiceModel("YADR-001LY");
        SharePreferrnceValueUtils.saveDeviceInfo("{\"name\":\"YADR-001LY-01\",\"address\":\"" + READER + "\"}");
        Invs300IdentityCardScanActivity invs = Robolectric.buildActivity(Invs300IdentityCardScanActivity.class, new Intent()).setup().get();
        screen = invs;
        invs.findViewById(R.id.findbluetooth_devicename_rl).performClick();
        final TextView name = invs.findViewById(R.id.verify_name_tv);
        waitFor(() -> "孙七".equals(name.getText().toString()));
        assertEquals("110101199001019999", ((TextView) invs.findViewById(R.id.verify_cardnumber_tv)).getText().toString());
        assertTrue(server.calls.stream().anyMatch(c -> c[0].equals("/cpt/order/JLVerifyIdentityApp") && c[1].contains("\"type\":\"6\"")));
        assertTrue(((android.widget.ImageView) invs.findViewById(R.id.verify_card_img)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
    }

    /** The SS628 reader sends the card as 3DES-encrypted XML, which the screen decrypts. */
    @Test
    public void ss628DecryptsTheReadersCard() throws Exception {
        SppStandIn.attach(new IdCardStandIn("周八", "2", "01", "19900101", "北京市", "110101199001018888", "东城分局",
                "20200101", "20400101")::ss628);
        SharePreferrnceValueUtils.saveDeiceModel("SS628");
        SharePreferrnceValueUtils.saveDeviceInfo("{\"name\":\"SS628-01\",\"address\":\"" + READER + "\"}");
        screen = Robolectric.buildActivity(SS628IdentityCardScanActivity.class, new Intent()).setup().get();
        screen.findViewById(R.id.findbluetooth_devicename_rl).performClick();
        waitFor(() -> "周八".equals(text(R.id.verify_name_tv)));
        assertEquals("女", text(R.id.verify_sex_tv));
        assertEquals("110101199001018888", text(R.id.verify_cardnumber_tv));
    }

    @Test
    public void failedConnectIsToldAndReported() throws Exception {
        SppStandIn.attach(card("王五", "110101199001011234")::ss628); // a reader of another kind
        open(new Intent());
        waitFor(() -> server.calls.stream().anyMatch(c -> c[0].equals("/cpt/error/saveErrorInfo") && c[1].contains("\"errorCode\":\"1054\"")));
        assertEquals(screen.getString(R.string.connectfail), ShadowToast.getTextOfLatestToast());
    }

    /** A device's adapter: enable() turns it on a moment later, and an LE scan needs it on. */
    @Implements(BluetoothAdapter.class)
    public static class SlowAdapter extends ShadowBluetoothAdapter {
        @Implementation
        protected boolean enable() {
            new Handler(Looper.getMainLooper()).post(() -> {
                setState(BluetoothAdapter.STATE_ON);
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                        .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
            });
            return true;
        }

        @Implementation
        protected boolean startLeScan(BluetoothAdapter.LeScanCallback callback) {
            return isEnabled() && super.startLeScan(callback);
        }
    }

    /** Bluetooth is off when the INVS300 screen opens: the screen turns it on, then scans and lists the readers found. */
    @Test
    @Config(shadows = SlowAdapter.class)
    public void invs300ScansOnceBluetoothIsOn() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);
        screen = Robolectric.buildActivity(Invs300IdentityCardScanActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adapter.isEnabled());
        assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());
        android.bluetooth.BluetoothDevice reader = adapter.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(reader).setName("YADR-001LY-02");
        shadowOf(adapter).getLeScanCallbacks().iterator().next().onLeScan(reader, 0, new byte[0]);
        assertEquals(1, ((ListView) screen.findViewById(R.id.findbluetooth_list)).getAdapter().getCount());
    }
}
