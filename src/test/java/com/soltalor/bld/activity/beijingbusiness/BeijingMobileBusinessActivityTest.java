package com.soltalor.bld.activity.beijingbusiness;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.soltalor.bld.Backend;
import com.soltalor.bld.R;
import com.soltalor.bld.activity.me.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Beijing mobile web flow: the business page opens in the WebView, and reaching the picture
 * page with a transaction id submits the third-party trade at the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BeijingMobileBusinessActivityTest {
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
    public void pictureStepSubmitsTheThirdPartyTrade() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, BeijingMobileBusinessActivity.class)
                .putExtra("KEY_URL", "https://bj.example/business/index.html")
                .putExtra("KEY_TITLE", "北京移动开卡")
                .putExtra("KEY_PRODUCT_CODE", "P100");
        BeijingMobileBusinessActivity activity = Robolectric.buildActivity(BeijingMobileBusinessActivity.class, intent).setup().get();
        WebView content = activity.findViewById(R.id.content);
        assertEquals("https://bj.example/business/index.html", shadowOf(content).getLastLoadedUrl());
        assertEquals("北京移动开卡", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        shadowOf(content).getWebViewClient().shouldOverrideUrlLoading(content, "https://bj.example/business/sc-pic.html?transactionId=900001");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("交易已提交", ShadowToast.getTextOfLatestToast());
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
