package com.soltalor.bld.activity.jd;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soltalor.bld.Backend;
import com.soltalor.bld.R;
import com.soltalor.bld.activity.jd.opencard.OpenCardActivity;
import com.soltalor.bld.activity.me.LoginActivity;
import com.soltalor.bld.bean.jd.JdPhoneNumListBean;
import com.soltalor.bld.widget.JdSearchView;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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

        // 唯品会's page is that of its own code
        JDQrCodeActivity wph = Robolectric.buildActivity(JDQrCodeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                JDQrCodeActivity.class).putExtra("KEY_PULL_NEW_TYPE", "JDTXAPP_PULL_NEW_WPH_URL")).setup().get();
        waitFor(() -> "扫码注册唯品会".equals(((TextView) wph.findViewById(R.id.subtitle)).getText().toString()));
    }

    @Test
    public void xiaoZhanPageLoadsInTheWebView() {
        XiaoZhanWebviewActivity activity = Robolectric.buildActivity(XiaoZhanWebviewActivity.class).setup().get();
        LinearLayout parent = activity.findViewById(R.id.webview_root_layout);
        WebView webView = findWebView(parent);
        assertEquals(activity.getUrl(), shadowOf(webView).getLastLoadedUrl());
        // the page doesn't load here: its bar shows the screen's label
        assertEquals("金融小站", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void openCardAsksForAProductFirst() {
        OpenCardActivity activity = Robolectric.buildActivity(OpenCardActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.bSubmit).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("请先选择套餐", message.getText().toString());
    }

    @Test
    public void selectNumberFiltersAndReturnsOnlyAUsableNumber() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JDSelectNumberActivity.class).putExtra("product_id", "P100");
        JDSelectNumberActivity activity = Robolectric.buildActivity(JDSelectNumberActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.phone_list);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());

        JdSearchView search = activity.findViewById(R.id.search_view);
        ((EditText) search.getChildAt(1)).setText("8888");
        search.getChildAt(2).performClick();
        assertEquals(1, grid.getAdapter().getCount());
        ((EditText) search.getChildAt(1)).setText("");
        search.getChildAt(2).performClick();
        assertEquals(2, grid.getAdapter().getCount());

        grid.performItemClick(null, 1, 1);
        assertFalse(activity.isFinishing());
        assertEquals("无法选择此号码", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        grid.performItemClick(null, 0, 0);
        assertTrue(activity.isFinishing());
        JdPhoneNumListBean.ListBean number = (JdPhoneNumListBean.ListBean) shadowOf(activity).getResultIntent().getSerializableExtra("number");
        assertEquals("13312345678", number.getSERIAL_NUMBER());
    }

    @Test
    public void selectSimCardReturnsTheCardWithTheTrade() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JDSelectSimCardActivity.class).putExtra("tradeNo", "T0001");
        JDSelectSimCardActivity activity = Robolectric.buildActivity(JDSelectSimCardActivity.class, intent).setup().get();
        // its bar above the search, in the main colour under its title
        android.support.v7.widget.Toolbar bar = (android.support.v7.widget.Toolbar) ((android.view.ViewGroup) activity.findViewById(R.id.search_view).getParent()).getChildAt(0);
        assertEquals("选择SIM卡", bar.getTitle().toString());
        assertEquals(activity.getResources().getColor(R.color.c_main), ((android.graphics.drawable.ColorDrawable) bar.getBackground()).getColor());
        ListView cards = activity.findViewById(R.id.card_list);
        waitFor(() -> cards.getAdapter().getCount() == 2);
        assertEquals(2, cards.getAdapter().getCount());

        cards.performItemClick(null, 1, 1);
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("8986110000000000002", result.getStringExtra("simcard"));
        assertEquals("T0001", result.getStringExtra("tradeNo"));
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
