package com.soltalor.bld.activity.z.market;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.lee.pullrefresh.ui.PullToRefreshRecyclerView;
import com.soltalor.bld.R;
import com.soltalor.bld.activity.wallet.shoporder.ShopOrderActivity;
import com.soltalor.bld.activity.z.BuyZActivity;
import com.soltalor.bld.fragment.z.BuyZFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.soltalor.bld.fragment.wallet.WalletScreensTest.click;
import static com.soltalor.bld.fragment.wallet.WalletScreensTest.logIn;
import static com.soltalor.bld.fragment.wallet.WalletScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The market's buy tab: an item opens its buy screen, and buying it with the pay password orders
 * it at the backend stand-in and opens the shop order.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyChainTest {
    @Test
    public void buyAnItemFromTheMarketAndOpenItsOrder() throws Exception {
        logIn();
        MarketZActivity market = Robolectric.buildActivity(MarketZActivity.class).setup().get();
        Fragment tab = market.getSupportFragmentManager().getFragments().get(0);
        assertTrue(tab instanceof BuyZFragment);
        RecyclerView items = ((PullToRefreshRecyclerView) tab.getView()).getRefreshableView();
        waitFor(() -> items.getAdapter().getItemCount() == 1);
        items.measure(0, 0);
        items.layout(0, 0, 1000, 2000);
        items.getChildAt(0).performClick();
        Intent open = shadowOf(market).getNextStartedActivity();
        assertEquals(BuyZActivity.class.getName(), open.getComponent().getClassName());

        BuyZActivity buy = Robolectric.buildActivity(BuyZActivity.class, open).setup().get();
        waitFor(() -> "京东手机".equals(((TextView) buy.findViewById(R.id.tv_item_name)).getText().toString()));
        click(buy.findViewById(R.id.btn_pay));
        positive(buy, "buy").performClick();
        AlertDialog pay = (AlertDialog) dialog(buy, "buyz").getDialog();
        editText(pay.getWindow().getDecorView()).setText("123456");
        pay.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(buy::isFinishing);
        Intent order = shadowOf(buy).getNextStartedActivity();
        assertEquals(ShopOrderActivity.class.getName(), order.getComponent().getClassName());
        // The order the purchase made: the stand-in numbers new orders from 17125001.
        assertTrue(order.getStringExtra("orderNo").startsWith("17125"));
        // its detail lists the item bought and where it goes
        ShopOrderActivity detail = Robolectric.buildActivity(ShopOrderActivity.class, order).setup().get();
        waitFor(() -> ((TextView) detail.findViewById(R.id.tvBase)).getText().toString().contains("京东手机"));
        assertTrue(((TextView) detail.findViewById(R.id.tvBase)).getText().toString().contains("收件地址"));
    }

    private static EditText editText(android.view.View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static DialogFragment dialog(BuyZActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static android.widget.Button positive(BuyZActivity activity, String tag) {
        return ((AlertDialog) dialog(activity, tag).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
    }
}
