package com.soltalor.bld.activity.withdraw;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soltalor.bld.R;
import com.soltalor.bld.activity.withdraw.bindbank.BindBankActivity;
import com.soltalor.bld.activity.withdraw.mybindbanks.MyBindBanksActivity;
import com.soltalor.bld.bean.mybanks.MyBankListData;
import com.soltalor.bld.widget.SimpleInfoEditLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.soltalor.bld.fragment.wallet.WalletScreensTest.logIn;
import static com.soltalor.bld.fragment.wallet.WalletScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Withdrawing from the wallet to a bound card, binding a card and the list of bound cards, against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawScreensTest {
    @Before
    public void login() throws Exception {
        logIn();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View dialog(FragmentActivity activity, Class<? extends DialogFragment> type) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
        return dialog.getView();
    }

    @Test
    public void withdrawWithinTheBalanceThroughTheSubmitDialog() {
        WithDrawActivity activity = Robolectric.buildActivity(WithDrawActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        waitFor(() -> text(screen, R.id.balance).equals("账户余额128.50元，") && text(screen, R.id.action_bank).equals("更换"));
        assertEquals("工商银行\n6222 **** 0001", text(screen, R.id.default_bank_name));

        ((EditText) activity.findViewById(R.id.input_count)).setText("200");
        activity.findViewById(R.id.submit).performClick();
        assertEquals("超出本次可提现金额", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.input_count)).setText("100");
        activity.findViewById(R.id.submit).performClick();
        View submit = dialog(activity, com.soltalor.bld.dialogfragment.z.banks.withdrawsubmit.WithdrawSubmitDialogFragment.class);
        assertEquals("100", text(submit, R.id.count));
        submit.findViewById(R.id.submit).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        ((EditText) submit.findViewById(R.id.password)).setText("123456");
        submit.findViewById(R.id.submit).performClick();

        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("MessageWarningDialogFragment") != null);
        View done = dialog(activity, com.soltalor.bld.dialogfragment.z.banks.MessageWarningDialogFragment.class);
        assertEquals("提现申请提交成功", text(done, R.id.title));
        done.findViewById(R.id.confirm).performClick();
        assertEquals("", text(screen, R.id.input_count));
    }

    @Test
    public void submitIsGreyedWhileTheWithdrawalIsSentAndBackAfterARefusal() {
        WithDrawActivity activity = Robolectric.buildActivity(WithDrawActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        waitFor(() -> text(screen, R.id.balance).equals("账户余额128.50元，") && text(screen, R.id.action_bank).equals("更换"));
        ((EditText) activity.findViewById(R.id.input_count)).setText("50");
        activity.findViewById(R.id.submit).performClick();
        View form = dialog(activity, com.soltalor.bld.dialogfragment.z.banks.withdrawsubmit.WithdrawSubmitDialogFragment.class);
        View submit = form.findViewById(R.id.submit);
        ((EditText) form.findViewById(R.id.password)).setText("000000");
        submit.performClick();
        // a second tap before the answer sends no second withdrawal
        assertFalse(submit.isEnabled());
        waitFor(submit::isEnabled);
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindABankCard() {
        BindBankActivity activity = Robolectric.buildActivity(BindBankActivity.class).setup().get();
        SimpleInfoEditLayout holder = activity.findViewById(R.id.card_holder);
        waitFor(() -> "张三".equals(String.valueOf(holder.getContentText())));
        assertEquals("110101198505051234", String.valueOf(((SimpleInfoEditLayout) activity.findViewById(R.id.pspt_no)).getContentText()));
        activity.findViewById(R.id.submit).performClick();
        assertEquals("先选择开户银行", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.select_bank).performClick();
        View banksDialog = dialog(activity, com.soltalor.bld.dialogfragment.z.banks.BanksDialogFragment.class);
        RecyclerView banks = banksDialog.findViewById(R.id.banks);
        waitFor(() -> banks.getAdapter().getItemCount() == 2);
        banks.measure(0, 0);
        banks.layout(0, 0, 1000, 2000);
        banks.getChildAt(1).performClick();
        assertEquals("建设银行", text(activity.getWindow().getDecorView(), R.id.name));

        ((SimpleInfoEditLayout) activity.findViewById(R.id.card_no)).setContentText("6217000000000001");
        ((SimpleInfoEditLayout) activity.findViewById(R.id.phone_num)).setContentText("13800000000");
        activity.findViewById(R.id.submit).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("MessageWarningDialogFragment") != null);
        dialog(activity, com.soltalor.bld.dialogfragment.z.banks.MessageWarningDialogFragment.class).findViewById(R.id.confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        MyBindBanksActivity mine = Robolectric.buildActivity(MyBindBanksActivity.class, new Intent()).setup().get();
        RecyclerView cards = mine.findViewById(R.id.band_list);
        waitFor(() -> cards.getAdapter().getItemCount() == 2);
        MyBankListData.DataBean card = ((com.soltalor.bld.activity.withdraw.mybindbanks.MyBindBanksAdapter) cards.getAdapter()).getLists().get(1);
        assertEquals("建设银行 6217000000000001", card.getBANK_NAME() + " " + card.getCARD_NO());
    }

    @Test
    public void myBoundBanksHandBackTheChosenCard() {
        MyBindBanksActivity activity = Robolectric.buildActivity(MyBindBanksActivity.class, new Intent()).setup().get();
        RecyclerView cards = activity.findViewById(R.id.band_list);
        waitFor(() -> cards.getAdapter().getItemCount() == 1);
        assertFalse(activity.findViewById(R.id.empty_list).isShown());
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 2000);
        cards.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        MyBankListData.DataBean card = shadowOf(activity).getResultIntent().getParcelableExtra("bank");
        assertEquals("BC01", card.getBANK_CARD_CODE());
    }
}
