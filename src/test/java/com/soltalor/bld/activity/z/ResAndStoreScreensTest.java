package com.soltalor.bld.activity.z;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.lee.pullrefresh.ui.PullToRefreshRecyclerView;
import com.soltalor.bld.Backend;
import com.soltalor.bld.R;
import com.soltalor.bld.activity.market.ShoppingCartActivity;
import com.soltalor.bld.activity.me.LoginActivity;
import com.soltalor.bld.activity.z.res.AlloctionDetialActivity;
import com.soltalor.bld.activity.z.res.UserallocActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The resource screens: the allocations to receive, opened into their detail; the store's stock;
 * the shopping cart's items.
 */
@RunWith(RobolectricTestRunner.class)
public class ResAndStoreScreensTest {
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
    public void allocationListOpensTheAllocation() {
        UserallocActivity activity = Robolectric.buildActivity(UserallocActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("1711272017", ((TextView) row.itemView.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("待调拨", ((TextView) row.itemView.findViewById(R.id.tvStatus)).getText().toString());

        row.itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlloctionDetialActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1711272017", next.getStringExtra("allocNo"));
    }

    @Test
    public void storeShowsTheStockOfItsType() {
        StoreActivity activity = Robolectric.buildActivity(StoreActivity.class).setup().get();
        TextView introduce = activity.findViewById(R.id.tv_introduce);
        waitFor(() -> introduce.getText().length() > 0);
        assertEquals("总数：30  已用：12  空闲：18", introduce.getText().toString());
        PullToRefreshRecyclerView refreshView = activity.findViewById(R.id.refresh_view);
        assertEquals(1, refreshView.getRefreshableView().getAdapter().getItemCount());
    }

    @Test
    public void shoppingCartListsTheItemsAndPaysNothingUnselected() {
        ShoppingCartActivity activity = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_shop_cart);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("京东手机", ((TextView) row.itemView.findViewById(R.id.tv_product_desc)).getText().toString());
        assertEquals("3998.00", ((TextView) row.itemView.findViewById(R.id.tv_product_price)).getText().toString());
        assertEquals(false, activity.findViewById(R.id.btn_pay).isEnabled());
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
