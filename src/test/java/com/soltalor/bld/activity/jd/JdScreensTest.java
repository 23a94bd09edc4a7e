package com.soltalor.bld.activity.jd;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltalor.bld.Backend;
import com.soltalor.bld.R;
import com.soltalor.bld.activity.jd.opencard.OpenCardActivity;
import com.soltalor.bld.activity.me.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The JD screens that the home tab opens: the pull-new QR code, the partner web page and opening a card.
 */
@RunWith(RobolectricTestRunner.class)
public class JdScreensTest {
    @Before
    public void login() throws Exception {
        Backend.start(RuntimeEnvironment.getApplication());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtTxt_account)).setText("13800000000");
        ((EditText) login.findViewById(R.id.edtTxt_password)).setText("jdtx1234");
        login.findViewById(R.id.bLogin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
    }

    @Test
    public void qrCodeIsDrawnFromTheServersUrl() {
        JDQrCodeActivity activity = Robolectric.buildActivity(JDQrCodeActivity.class).setup().get();
        ImageView qrcode = activity.findViewById(R.id.qrcode);
        waitFor(() -> qrcode.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, qrcode.getVisibility());
        assertNotNull(qrcode.getDrawable());
        assertEquals("扫码注册京东白条", ((TextView) activity.findViewById(R.id.subtitle)).getText().toString());
    }

    @Test
    public void xiaoZhanPageLoadsInTheWebView() {
        XiaoZhanWebviewActivity activity = Robolectric.buildActivity(XiaoZhanWebviewActivity.class).setup().get();
        LinearLayout parent = activity.findViewById(R.id.webview_root_layout);
        WebView webView = findWebView(parent);
        assertEquals(activity.getUrl(), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void openCardAsksForAProductFirst() {
        OpenCardActivity activity = Robolectric.buildActivity(OpenCardActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.bSubmit).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("请先选择套餐", message.getText().toString());
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
