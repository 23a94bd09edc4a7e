package com.soltalor.bld.fragment.me;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltalor.bld.Backend;
import com.soltalor.bld.FlavorConfig;
import com.soltalor.bld.R;
import com.soltalor.bld.activity.MainActivity;
import com.soltalor.bld.activity.me.AboutActivity;
import com.soltalor.bld.activity.me.LoginActivity;
import com.soltalor.bld.activity.me.ModPwdActivity;
import com.soltalor.bld.activity.me.TradeInfoActivity;
import com.soltalor.bld.activity.me.TradeListActivity;
import com.soltalor.bld.activity.me.WebSiteActivity;
import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bl.CommonBl;
import com.raldazo.jnlibs.single.JnRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static com.soltalor.bld.fragment.wallet.WalletScreensTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Me tab's account screens: About, changing the password at the backend stand-in (the next login takes
 * the new one), the QR-code dialog;
 * the trade list opening a trade, and the trade (payment result) screen offering to pay a pending trade.
 */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {
    @Before
    public void login() throws Exception {
        Backend.start(RuntimeEnvironment.getApplication());
        logIn("jdtx1234");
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
    public void changePasswordNeedsTheOldOneAndTheNextLoginTakesTheNewOne() throws Exception {
        ModPwdActivity activity = Robolectric.buildActivity(ModPwdActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.etPasswordOld)).setText("wrong");
        ((EditText) activity.findViewById(R.id.etPasswordNew)).setText("new12345");
        click(activity.findViewById(R.id.bSubmit));
        assertEquals("请再次输入新密码", dialogMessage());
        ((EditText) activity.findViewById(R.id.etPasswordNew2)).setText("new54321");
        click(activity.findViewById(R.id.bSubmit));
        assertEquals("两次新密码输入不一致", dialogMessage());

        ((EditText) activity.findViewById(R.id.etPasswordNew2)).setText("new12345");
        submitAndConfirm(activity);
        waitFor(() -> "原密码错误".equals(dialogMessage()));
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.etPasswordOld)).setText("jdtx1234");
        submitAndConfirm(activity);
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("修改成功", dialogMessage());
        try {
            assertNull(logIn("jdtx1234"));
            assertEquals(MainActivity.class.getName(), logIn("new12345").getComponent().getClassName());
        } finally {
            // The backend stand-in keeps the password for the tests that follow: it is set back.
            boolean[] setBack = {false};
            CommonBl.changePwd(activity, "LOGIN", "new12345", "jdtx1234", new JnRequest.BaseCallBack<BaseBean>() {
                public void onSuccess(BaseBean bean) {
                    setBack[0] = true;
                }

                public void onFailure(String desc) {
                }
            });
            waitFor(() -> setBack[0]);
        }
    }

    @Test
    public void changePayPasswordNeedsTheOldOneAndPaymentsTakeTheNewOne() throws Exception {
        ModPwdActivity activity = Robolectric.buildActivity(ModPwdActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.pwdKind2).performClick();
        ((EditText) activity.findViewById(R.id.etPasswordOld)).setText("654321");
        ((EditText) activity.findViewById(R.id.etPasswordNew)).setText("112233");
        ((EditText) activity.findViewById(R.id.etPasswordNew2)).setText("112233");
        submitAndConfirm(activity);
        waitFor(() -> "原密码错误".equals(dialogMessage()));
        ((EditText) activity.findViewById(R.id.etPasswordOld)).setText("123456");
        submitAndConfirm(activity);
        waitFor(activity::isFinishing);

        String[] answers = new String[2];
        for (int i = 0; i < 2; i++) {
            int at = i;
            com.soltalor.bld.bl.ChargeBl.submitPhoneBillCharge(activity, "13912345678", 30, "", i == 0 ? "123456" : "112233", new JnRequest.BaseCallBack<BaseBean>() {
                public void onSuccess(BaseBean bean) {
                    answers[at] = "paid";
                }

                public void onFailure(String desc) {
                    answers[at] = desc;
                }
            });
            waitFor(() -> answers[at] != null);
        }
        assertEquals("支付密码错误", answers[0]);
        assertEquals("paid", answers[1]);
    }

    private static void submitAndConfirm(ModPwdActivity activity) throws Exception {
        click(activity.findViewById(R.id.bSubmit));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * The screen that logging in with the test account and that password opens, or null.
     */
    private static Intent logIn(String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtTxt_account)).setText("13800000000");
        ((EditText) login.findViewById(R.id.edtTxt_password)).setText(password);
        login.findViewById(R.id.bLogin).performClick();
        Dialog refused = ShadowDialog.getLatestDialog();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() != refused
                && !(ShadowDialog.getLatestDialog() instanceof com.raldazo.jnlibs.view.JnProgressHUD));
        return shadowOf(login).getNextStartedActivity();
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

    @Test
    public void tradeListOpensTheTrade() {
        TradeListActivity activity = Robolectric.buildActivity(TradeListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        waitFor(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        int position = list.getHeaderViewsCount();
        android.view.View row = list.getAdapter().getView(position, null, list);
        assertEquals("订单号码:T1001", ((TextView) row.findViewById(R.id.order_no)).getText().toString());
        assertEquals("待支付", ((TextView) row.findViewById(R.id.order_state)).getText().toString());
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TradeInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("T1001", next.getStringExtra("tradeNo"));
    }

    @Test
    public void tradeScreenOffersToPayThePendingTrade() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TradeInfoActivity.class).putExtra("tradeNo", "T1001");
        TradeInfoActivity activity = Robolectric.buildActivity(TradeInfoActivity.class, intent).setup().get();
        TextView tradeNo = activity.findViewById(R.id.tvTradeNo);
        waitFor(() -> tradeNo.getText().length() > 0);
        assertEquals("T1001", tradeNo.getText().toString());
        assertEquals("待支付", ((TextView) activity.findViewById(R.id.tvTradeStatus)).getText().toString());
        TextView operate = activity.findViewById(R.id.bOperate);
        assertEquals("去支付", operate.getText().toString());

        click(operate);
        android.app.AlertDialog pay = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("继续支付", shadowOf(pay).getTitle().toString());
        ((EditText) pay.findViewById(R.id.edtTxt_password)).setText("123456");
        assertTrue(pay.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog instanceof android.app.AlertDialog ? shadowOf((android.app.AlertDialog) dialog).getMessage().toString() : null;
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
