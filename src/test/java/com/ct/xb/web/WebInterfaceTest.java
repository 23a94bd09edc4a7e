package com.ct.xb.web;

import static com.ct.xb.XbSdkTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ct.xb.R;
import com.ct.xb.common.other.SharePreferrnceValueUtils;
import com.ct.xb.constants.Global;
import com.ct.xb.idcardscan.KaerIdentityCardScanActivity;
import com.ct.xb.personalcenter.LoginActivity;
import com.ct.xb.sdkutil.XBInterface;
import com.ct.xb.sdkutil.XBsdkUtil;
import com.ct.xb.standin.XbServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.common.PreferenceUtils;

/** The web page's bridge, called as the page calls it, on the SDK's web screen. */
@RunWith(RobolectricTestRunner.class)
public class WebInterfaceTest {
    private XbServer server;
    private final List<String> host = new ArrayList<>();
    private WebActivity web;
    private WebInterface page;

    @Before
    public void setUp() throws Exception {
        PreferenceUtils.sPref = null;
        server = new XbServer(0);
        Global.URL_BASE = "http://localhost:" + server.getPort() + "/ec-api";
        Activity hostActivity = Robolectric.buildActivity(Activity.class).setup().get();
        XBsdkUtil.getInstance(new XBInterface() {
            @Override
            public void ExitSDK(String code, String description, String orderNumber) {
                host.add("exit " + code + " " + description + " " + orderNumber);
            }

            @Override
            public void ScanCode(String code) {
                host.add("scan " + code);
            }
        }).inToSdk(hostActivity, "13800000001", "pw1", false, "10");
        web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", "about:blank")).setup().get();
        page = (WebInterface) shadowOf((WebView) web.findViewById(R.id.webview)).getJavascriptInterface("CtclientJS");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageSetsTheTitleAndOpensTheReaderScreen() {
        page.setTitleName("订单确认", "0");
        idle();
        assertEquals("订单确认", ((TextView) web.findViewById(R.id.tvCentent)).getText().toString());
        assertEquals(View.GONE, web.findViewById(R.id.ivBack).getVisibility());

        page.toBlueToothPage("O9", "d=2&");
        idle();
        assertEquals("请先选择读卡设备", ShadowToast.getTextOfLatestToast());

        SharePreferrnceValueUtils.saveDeiceModel("KAER");
        page.toBlueToothPage("O9", "d=2&");
        idle();
        Intent reader = shadowOf(web).getNextStartedActivity();
        assertEquals(KaerIdentityCardScanActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("O9", reader.getStringExtra("orderId"));
        assertEquals("d=2&", reader.getStringExtra("urldata"));
        assertEquals("O9", Global.orderid);

        page.toBlueToothPage2("8986", "d=3&");
        idle();
        reader = shadowOf(web).getNextStartedActivity();
        assertEquals("8986", reader.getStringExtra("iccid"));
        assertEquals(null, reader.getStringExtra("orderId"));
    }

    @Test
    public void pageTakesPicturesScansAndConfirms() {
        page.getPic("photo");
        assertEquals(Intent.ACTION_PICK, shadowOf(web).getNextStartedActivityForResult().intent.getAction());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        page.getPic1("front");
        idle();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(web).getNextStartedActivityForResult().intent.getAction());

        page.scannerIccid();
        idle();
        assertEquals(Arrays.asList("scan "), host);

        page.confirm();
        idle();
        assertTrue(web.isFinishing());
    }

    /** The WebView calls the bridge on a thread of its own, which has no Looper. */
    @Test
    public void pageOpensThePictureChooserFromTheBridgeThread() throws Exception {
        for (Runnable call : Arrays.<Runnable>asList(() -> page.getPic(), () -> page.getPic("video"))) {
            Thread bridge = new Thread(call);
            bridge.start();
            bridge.join();
            idle();
            AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(chooser != null && chooser.isShowing());
            chooser.getListView().performItemClick(null, 1, 1);
            assertEquals(Intent.ACTION_PICK, shadowOf(web).getNextStartedActivityForResult().intent.getAction());
            ShadowDialog.reset();
        }
    }

    @Test
    public void pageErrorIsReportedAndClosesTheSdk() throws Exception {
        server.addUser("13800000001", "pw1", "张三", "1");
        Robolectric.buildActivity(LoginActivity.class).setup();
        waitFor(SharePreferrnceValueUtils::isUserLogin);
        page.returnError("E1", "号码已被占用", "1", "O2");
        waitFor(() -> server.calls.stream().anyMatch(c -> c[0].equals("/cpt/error/saveErrorInfo") && c[1].contains("\"errorCode\":\"E1\"")));
        assertTrue(server.calls.stream().anyMatch(c -> c[1].contains("\"salerPhone\":\"13800000001\"")));
        assertTrue(host.isEmpty());
        assertFalse(web.isFinishing());

        page.returnError("E2", "订单失效", "0", "O3");
        assertEquals(Arrays.asList("exit sdk_wapE2 订单失效 O3"), host);
        assertTrue(web.isFinishing());

        page.closeApp();
        assertEquals("exit   ", host.get(1));
    }
}
