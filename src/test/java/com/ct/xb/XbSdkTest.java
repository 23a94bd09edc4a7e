package com.ct.xb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ct.xb.common.http.request.ErrorListEntity;
import com.ct.xb.common.other.SharePreferrnceValueUtils;
import com.ct.xb.constants.Global;
import com.ct.xb.goods.xiaobai.activity.NumberDetailActivity;
import com.ct.xb.idcardscan.Idr230IdentityCardScanActivity;
import com.ct.xb.personalcenter.LoginActivity;
import com.ct.xb.sdkutil.XBsdkUtil;
import com.ct.xb.standin.XbServer;
import com.ct.xb.web.WebActivity;
import com.ct.xb.widget.ProgressView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import lib.common.PreferenceUtils;

/** Entering the SDK from the host: loading, log-in against the server stand-in, and the main screen. */
@RunWith(RobolectricTestRunner.class)
public class XbSdkTest {
    private XbServer server;

    @Before
    public void setUp() throws Exception {
        PreferenceUtils.sPref = null; // the preferences of an earlier test's application
        server = new XbServer(0);
        Global.URL_BASE = "http://localhost:" + server.getPort() + "/ec-api";
        server.addUser("13800000001", "pw1", "张三", "1");
        server.addUser("13800000003", "pw3", "李四", "3");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, as the HTTP answers come from other threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The host enters the SDK; the loading screen opens the log-in screen after two seconds. */
    private LoginActivity enter(String phone, String password) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        XBsdkUtil.getInstance(null).inToSdk(host, phone, password, false, "10");
        Intent loading = shadowOf(host).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());
        LoadingActivity screen = Robolectric.buildActivity(LoadingActivity.class, loading).setup().get();
        assertNull(shadowOf(screen).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, login).setup().get();
    }

    private MainActivity logIn(String phone, String password) throws InterruptedException {
        final LoginActivity login = enter(phone, password);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(login.isFinishing());
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    @Test
    public void entersLogsInShowsUserAndLogsOut() throws Exception {
        MainActivity main = logIn("13800000001", "pw1");
        assertEquals("张三", ((TextView) main.findViewById(R.id.tvUserName)).getText().toString());
        assertEquals("13800000001", ((TextView) main.findViewById(R.id.tvUserPhone)).getText().toString());
        assertTrue(SharePreferrnceValueUtils.isUserLogin());
        // the main screen opens the activation page at once
        assertEquals(WebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.tvOut).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SharePreferrnceValueUtils.isUserLogin());
    }

    @Test
    public void refusedLogInStaysWithTheReason() throws Exception {
        final LoginActivity login = enter("13800000001", "wrong");
        final TextView desc = login.findViewById(R.id.tvDesc);
        waitFor(() -> "账号或密码错误".equals(desc.getText().toString()));
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertFalse(SharePreferrnceValueUtils.isUserLogin());
    }

    @Test
    public void keptPasswordIsNotPlainAndReadsBack() throws Exception {
        LoginActivity login = enter("13800000001", "pw1");
        SharePreferrnceValueUtils.saveLoginUserPassword("pw1");
        assertFalse(PreferenceUtils.getStringValue(login, "password").contains("pw1"));
        assertEquals("pw1", SharePreferrnceValueUtils.getLoginUserPassword());
    }

    @Test
    public void salerStatusOpensNumberDetailsOrTellsTheFailure() throws Exception {
        MainActivity main = logIn("13800000003", "pw3");
        shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.ivXiaoBai).performClick();
        assertEquals(NumberDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main = logIn("13800000001", "pw1");
        main.findViewById(R.id.ivXiaoBai).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitFor(() -> !progress.isShowing());
        server.stop();
        main.findViewById(R.id.ivXiaoBai).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("网络异常"));
    }

    /** A server that no longer knows the kept token answers 401: the token is fetched again and the call sent again. */
    @Test
    public void staleTokenIsRenewedAndTheCallRepeated() throws Exception {
        MainActivity main = logIn("13800000001", "pw1");
        int port = server.getPort();
        server.stop();
        server = new XbServer(port);
        ErrorListEntity error = new ErrorListEntity();
        error.errorCode = "1056";
        main.UpLoadError(java.util.Collections.singletonList(error));
        waitFor(() -> server.calls.size() == 3);
        assertEquals("/cpt/error/saveErrorInfo", server.calls.get(0)[0]);
        assertEquals("/oauth2/access_token", server.calls.get(1)[0]);
        assertEquals("/cpt/error/saveErrorInfo", server.calls.get(2)[0]);
        assertTrue(server.calls.get(2)[1].contains("\"errorCode\":\"1056\""));
    }

    @Test
    public void verifyButtonSavesTheReaderModelAndOpensItsScreen() throws Exception {
        MainActivity main = logIn("13800000001", "pw1");
        shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.main_identitycard_verify_btn).performClick();
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView();
        assertEquals(7, list.getAdapter().getCount());
        list.performItemClick(null, 5, 5);
        assertEquals("IDR230", SharePreferrnceValueUtils.getDeviceModel(main));
        assertFalse(popup.isShowing());
        assertEquals(Idr230IdentityCardScanActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The SDK's progress bar, already on screen, takes a new value. */
    @Test
    public void progressBarTakesANewValueOnScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressView bar = new ProgressView(host);
        FrameLayout frame = new FrameLayout(host);
        frame.addView(bar, new FrameLayout.LayoutParams(400, 70));
        host.setContentView(frame);
        for (float progress : new float[]{25, 60}) {
            bar.setProgress(progress);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(240, bar.getChildAt(1).getWidth());
    }
}
