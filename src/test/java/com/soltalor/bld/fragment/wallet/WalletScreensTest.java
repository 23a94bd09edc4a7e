package com.soltalor.bld.fragment.wallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.soltalor.bld.Backend;
import com.soltalor.bld.XdData;
import com.soltalor.bld.R;
import com.soltalor.bld.activity.MainActivity;
import com.soltalor.bld.activity.home.ChargeActivity;
import com.soltalor.bld.activity.me.LoginActivity;
import com.soltalor.bld.activity.wallet.ChargeListActivity;
import com.soltalor.bld.activity.wallet.ChargeOnActivity;
import com.soltalor.bld.activity.wallet.OnlinePayActivity;
import com.soltalor.bld.activity.wallet.TransactionActivity;
import com.soltalor.bld.activity.wallet.shoporder.ShopOrderActivity;
import com.soltalor.bld.activity.wallet.shoporder.ShopOrderListActivity;
import com.soltalor.bld.fragment.wallet.chargelist.ChargeInfoFragment;
import com.soltalor.bld.fragment.wallet.offline.ChargeOffInfoFragment;
import com.soltalor.bld.fragment.wallet.transaction.TransactionInfoFragment;
import com.soltalor.bld.wxapi.ChargeOffActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet: its tab on the main screen, the charge list, paying online, charging through WeChat pay, the transactions and
 * the shop orders, against the backend stand-in. No WeChat app is installed, so a WeChat payment stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest {
    @Before
    public void login() throws Exception {
        logIn();
    }

    /**
     * Logs the test account in at the backend stand-in through the login screen.
     */
    public static void logIn() throws Exception {
        Backend.start(RuntimeEnvironment.getApplication());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtTxt_account)).setText("13800000000");
        ((EditText) login.findViewById(R.id.edtTxt_password)).setText("jdtx1234");
        login.findViewById(R.id.bLogin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        shadowOf(login).getNextStartedActivity();
    }

    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * ButterKnife's click debouncing re-enables clicks through a post on the clicked view, which a
     * finished screen's view never runs: each click here starts and ends enabled, as after a frame on a
     * device.
     */
    public static void click(View view) throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        view.performClick();
        enabled.setBoolean(null, true);
    }

    /**
     * The next screen of the given class that was started, passing over the main screen the login opened.
     */
    public static Intent started(android.app.Activity activity, Class<?> screen) {
        waitFor(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next != null && !next.getComponent().getClassName().equals(screen.getName())) {
                shadowOf(activity).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The main screen that the login opened, showing the tab at index, and that tab's fragment.
     */
    public static <T extends Fragment> T mainTab(int index, Class<T> tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(index).select();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return tab.cast(fragment);
            }
        }
        throw new AssertionError("no tab " + tab.getName());
    }

    @Test
    public void walletTabShowsTheBalanceAndOpensItsEntries() throws Exception {
        WalletFragment wallet = mainTab(1, WalletFragment.class);
        Activity host = wallet.getActivity();
        TextView cash = wallet.getView().findViewById(R.id.tvCash);
        RecyclerView menu = wallet.getView().findViewById(R.id.recycler_view);
        RecyclerView payments = wallet.getView().findViewById(R.id.recycler_pay);
        waitFor(() -> "128.50".contentEquals(cash.getText()) && menu.getAdapter().getItemCount() == 4
                && payments.getAdapter().getItemCount() == 2);
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 2000);
        menu.getChildAt(2).performClick();
        assertEquals(ChargeListActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        menu.getChildAt(3).performClick();
        assertEquals(TransactionActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        menu.getChildAt(0).performClick();
        Intent pay = shadowOf(host).getNextStartedActivity();
        assertEquals(ChargeOffActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("webchat_scan", pay.getStringExtra(ChargeOffActivity.KEY_PAY_TYPE));

        // A top-up paid with the pay password lowers the balance; the app's broadcast reloads the tab.
        ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        ((EditText) charge.findViewById(R.id.etPayNumber)).setText("13912345678");
        RecyclerView amounts = charge.findViewById(R.id.gvPayItems);
        waitFor(() -> amounts.getAdapter().getItemCount() == 3);
        amounts.measure(0, 0);
        amounts.layout(0, 0, 1000, 2000);
        amounts.getChildAt(0).performClick();
        click(charge.findViewById(R.id.bPay));
        confirm();
        ((EditText) charge.findViewById(R.id.etPayPass)).setText("123456");
        click(charge.findViewById(R.id.bPaySubmit));
        waitFor(() -> "98.50".contentEquals(cash.getText()));
    }

    @Test
    public void theWalletTabMadeAgainListensForBalanceChangesOnce() {
        WalletFragment wallet = mainTab(1, WalletFragment.class);
        wallet.getFragmentManager().beginTransaction().detach(wallet).commitNow();
        wallet.getFragmentManager().beginTransaction().attach(wallet).commitNow();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(registered -> registered.broadcastReceiver instanceof WalletFragment.WalletReceiver).count());
    }

    @Test
    public void chargeListOpensAChargesDetail() {
        FragmentActivity activity = Robolectric.buildActivity(ChargeListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment info = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(ChargeInfoFragment.TAG);
        assertEquals("C0001", ((TextView) info.getView().findViewById(R.id.tvTransactionNo)).getText().toString());
        assertEquals("待支付", ((TextView) info.getView().findViewById(R.id.tvStatus)).getText().toString());
    }

    @Test
    public void transactionsOpenATransactionsDetail() {
        FragmentActivity activity = Robolectric.buildActivity(TransactionActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment info = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(TransactionInfoFragment.TAG);
        assertEquals("-20.00", ((TextView) info.getView().findViewById(R.id.tvCash)).getText().toString());
    }

    @Test
    public void aFailedRefreshKeepsTheTransactionsShown() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(TransactionActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        int shown = list.getAdapter().getCount();
        XdData.getInstance().putString("token", "expired");
        // the pull-to-refresh's handler, as a pull down calls it
        PtrFrameLayout ptr = activity.findViewById(R.id.ptrFrameLayout);
        java.lang.reflect.Field handler = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        handler.setAccessible(true);
        ((PtrHandler) handler.get(ptr)).onRefreshBegin(ptr);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(shown, list.getAdapter().getCount());
    }

    @Test
    public void onlinePayNeedsTenYuanAndLeavesTheChargeUnpaid() throws Exception {
        Activity activity = Robolectric.buildActivity(OnlinePayActivity.class).setup().get();
        waitFor(() -> text(activity, R.id.tv_desc).equals("每笔充值微信会收取0.6%手续费"));
        ((EditText) activity.findViewById(R.id.etCash)).setText("5");
        click(activity.findViewById(R.id.bPay));
        assertEquals("充值金额最低不得少于10元", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ((EditText) activity.findViewById(R.id.etCash)).setText("100");
        click(activity.findViewById(R.id.bPay));
        confirm();
        // The loading dialog closes once the pay request is handed to WeChat, which isn't installed.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aLonePointForTheAmountShowsNoFeeAndIsRefusedAsNoAmount() throws Exception {
        Activity online = Robolectric.buildActivity(OnlinePayActivity.class).setup().get();
        waitFor(() -> text(online, R.id.tv_desc).length() > 0);
        ((EditText) online.findViewById(R.id.etCash)).setText(".");
        assertEquals("", text(online, R.id.tv_cash_real));
        click(online.findViewById(R.id.bPay));
        assertEquals("请填写充值金额", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        Activity charge = Robolectric.buildActivity(ChargeOnActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) charge.findViewById(R.id.etCash)).setText(".");
        assertEquals("", text(charge, R.id.tvRate));
        click(charge.findViewById(R.id.bPay));
        assertEquals("请填写充值金额", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        Activity offline = Robolectric.buildActivity(ChargeOffActivity.class, new Intent()
                .putExtra(ChargeOffActivity.KEY_PAY_TYPE, "webchat_scan").putExtra(ChargeOffActivity.KEY_PAY_NAME, "微信支付")).setup().get();
        waitFor(() -> offline.findViewById(R.id.bSubmit).isEnabled());
        ((EditText) offline.findViewById(R.id.etCash)).setText(".");
        assertEquals("", text(offline, R.id.tvRate));
    }

    @Test
    public void chargeOfflineThroughWeChatPayShowsTheFeeAndStaysUnpaid() throws Exception {
        Activity activity = Robolectric.buildActivity(ChargeOffActivity.class, new Intent()
                .putExtra(ChargeOffActivity.KEY_PAY_TYPE, "webchat_scan").putExtra(ChargeOffActivity.KEY_PAY_NAME, "微信支付")).setup().get();
        waitFor(() -> activity.findViewById(R.id.bSubmit).isEnabled() && text(activity, R.id.tv_warning).contains("0.6%"));
        ((EditText) activity.findViewById(R.id.etCash)).setText("100");
        assertEquals("实际到账：99.40元", text(activity, R.id.tvRate));
        click(activity.findViewById(R.id.bSubmit));
        confirm();
        java.lang.reflect.Field wechat = ChargeOffActivity.class.getDeclaredField("msgApi");
        wechat.setAccessible(true);
        waitFor(() -> get(wechat, activity) != null);
        assertFalse(((IWXAPI) get(wechat, activity)).isWXAppInstalled());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void bankTransferNeedsABankAndTheSendersCardThenShowsTheReceipt() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(ChargeOffActivity.class, new Intent()
                .putExtra(ChargeOffActivity.KEY_PAY_TYPE, "bank_tran").putExtra(ChargeOffActivity.KEY_PAY_NAME, "线下支付")).setup().get();
        Dialog loadingBanks = ShadowDialog.getLatestDialog();
        waitFor(() -> !loadingBanks.isShowing());
        ((EditText) activity.findViewById(R.id.etCash)).setText("500");
        click(activity.findViewById(R.id.bSubmit));
        assertEquals("请选择银行", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        click(activity.findViewById(R.id.bBank));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("工商银行", text(activity, R.id.bBank));
        click(activity.findViewById(R.id.bSubmit));
        assertEquals("请填写汇款人银行卡号", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ((EditText) activity.findViewById(R.id.et_bank_card_no)).setText("6217000000000001");
        ((EditText) activity.findViewById(R.id.et_bank_name)).setText("建设银行");
        ((EditText) activity.findViewById(R.id.et_person_name)).setText("张三");
        click(activity.findViewById(R.id.bSubmit));
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(ChargeOffInfoFragment.TAG) != null);
        shadowOf(Looper.getMainLooper()).idle();
        View receipt = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(ChargeOffInfoFragment.TAG)).getView();
        // The transaction the receipt made: the stand-in numbers new ones from C5001.
        assertTrue(((TextView) receipt.findViewById(R.id.tvTransactionNo)).getText().toString().startsWith("C5"));
        assertTrue(((TextView) receipt.findViewById(R.id.tvBank)).getText().toString().contains("开户银行 : 东城支行"));
    }

    @Test
    public void shopOrdersOpenAnOrderThatCanBePaid() throws Exception {
        ShopOrderListActivity list = Robolectric.buildActivity(ShopOrderListActivity.class).setup().get();
        RecyclerView orders = ((com.lee.pullrefresh.ui.PullToRefreshRecyclerView) list.findViewById(R.id.refresh_view)).getRefreshableView();
        waitFor(() -> orders.getAdapter().getItemCount() > 0);
        orders.measure(0, 0);
        orders.layout(0, 0, 1000, 2000);
        orders.getChildAt(0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("1712010001", open.getStringExtra("orderNo"));

        ShopOrderActivity order = Robolectric.buildActivity(ShopOrderActivity.class, open).setup().get();
        waitFor(() -> "待支付".equals(text(order, R.id.tvTradeStatus)));
        assertEquals("1712010001", text(order, R.id.tvTradeNo));
        assertEquals(View.VISIBLE, order.findViewById(R.id.btn_operate).getVisibility());
        // paid with the pay password, the order's 3998.00 is asked of the wallet's 128.50
        click(order.findViewById(R.id.btn_operate));
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v7.app.AlertDialog pay = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) pay.findViewById(R.id.edtTxt_password)).setText("123456");
        pay.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "余额不足".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    private static Object get(java.lang.reflect.Field field, Object of) {
        try {
            return field.get(of);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
