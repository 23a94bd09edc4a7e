package com.soltalor.bld.fragment.me;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltalor.bld.Backend;
import com.soltalor.bld.FlavorConfig;
import com.soltalor.bld.R;
import com.soltalor.bld.activity.me.AboutActivity;
import com.soltalor.bld.activity.me.LoginActivity;
import com.soltalor.bld.activity.me.ModPwdActivity;
import com.soltalor.bld.activity.me.WebSiteActivity;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Me tab's account screens: About, changing the password at the backend stand-in, the QR-code dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {
    @Before
    public void login() throws Exception {
        Backend.start(RuntimeEnvironment.getApplication());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtTxt_account)).setText("13800000000");
        ((EditText) login.findViewById(R.id.edtTxt_password)).setText("jdtx1234");
        login.findViewById(R.id.bLogin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
    }

    /**
     * ButterKnife's click debouncing re-enables clicks through a post on the clicked view, which a
     * finished screen's view never runs: each click here starts enabled, as after a frame on a device.
     */
    private static void click(android.view.View view) throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        view.performClick();
    }

    @Test
    public void aboutShowsTheIntroAndOpensTheWebsite() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FlavorConfig.ABOUT_INTRO, ((TextView) about.findViewById(R.id.tvIntro)).getText().toString());
        click(about.findViewById(R.id.bWebSite));
        assertEquals(WebSiteActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changePassword() throws Exception {
        ModPwdActivity activity = Robolectric.buildActivity(ModPwdActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.etPasswordOld)).setText("jdtx1234");
        ((EditText) activity.findViewById(R.id.etPasswordNew)).setText("new12345");
        ((EditText) activity.findViewById(R.id.etPasswordNew2)).setText("new54321");
        click(activity.findViewById(R.id.bSubmit));
        assertEquals("两次新密码输入不一致", dialogMessage());

        ((EditText) activity.findViewById(R.id.etPasswordNew2)).setText("new12345");
        click(activity.findViewById(R.id.bSubmit));
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("修改成功", dialogMessage());
    }

    @Test
    public void qrCodeDialogShowsTheAppsCode() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QrCodeFragment.newInstance().show(host.getSupportFragmentManager(), QrCodeFragment.TAG);
        shadowOf(Looper.getMainLooper()).idle();
        QrCodeFragment dialog = (QrCodeFragment) host.getSupportFragmentManager().findFragmentByTag(QrCodeFragment.TAG);
        ImageView code = dialog.getView().findViewById(R.id.ivQrCode);
        assertNotNull(code.getDrawable());
        assertEquals("分享给你的好友", ((TextView) dialog.getView().findViewById(R.id.tvTitle)).getText().toString());
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return shadowOf((android.app.AlertDialog) dialog).getMessage().toString();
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
