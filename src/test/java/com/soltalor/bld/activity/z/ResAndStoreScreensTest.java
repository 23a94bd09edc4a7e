package com.soltalor.bld.activity.z;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.lee.pullrefresh.ui.PullToRefreshRecyclerView;
import com.soltalor.bld.R;
import com.soltalor.bld.activity.market.ShoppingCartActivity;
import com.soltalor.bld.activity.z.itemshop.ItemShopDetialActivity;
import com.soltalor.bld.activity.z.productprice.ProductPriceListAcitivity;
import com.soltalor.bld.activity.z.productprice.SearchActivity;
import com.soltalor.bld.activity.z.res.AlloctionDetialActivity;
import com.soltalor.bld.activity.z.res.ApplyListActivity;
import com.soltalor.bld.activity.mall.MallActivity;
import com.soltalor.bld.activity.market.ShopDetialActivity;
import com.soltalor.bld.bean.market.MarketItemBean;
import com.soltalor.bld.fragment.buy.MarketFragment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import org.robolectric.shadows.ShadowDialog;
import static org.junit.Assert.assertTrue;
import com.soltalor.bld.activity.z.res.UserallocActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static com.soltalor.bld.fragment.wallet.WalletScreensTest.click;
import static com.soltalor.bld.fragment.wallet.WalletScreensTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The resource screens: the allocations to receive, opened into their detail, its receipt confirmed,
 * its apply list; the item-shop order's detail; the store's stock; the product price list and search;
 * the market's items and kind filter, an item's detail, the shopping cart's items; the premium-number mall's tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class ResAndStoreScreensTest {
    @Before
    public void login() throws Exception {
        logIn();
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
        assertEquals("待收货", ((TextView) row.itemView.findViewById(R.id.tvStatus)).getText().toString());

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
        assertEquals("总数：7  已用：0  空闲：6", introduce.getText().toString());
        PullToRefreshRecyclerView refreshView = activity.findViewById(R.id.refresh_view);
        assertEquals(1, refreshView.getRefreshableView().getAdapter().getItemCount());
    }

    @Test
    public void shoppingCartListsTheItemsAndTotalsThemAllSelected() {
        ShoppingCartActivity activity = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_shop_cart);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("京东号卡", ((TextView) row.itemView.findViewById(R.id.tv_product_name)).getText().toString());
        assertEquals("50.00", ((TextView) row.itemView.findViewById(R.id.tv_product_price)).getText().toString());
        assertEquals(false, activity.findViewById(R.id.btn_pay).isEnabled());
        ((android.widget.CompoundButton) activity.findViewById(R.id.check_all_selected)).setChecked(true);
        assertEquals("¥50.0元", ((TextView) activity.findViewById(R.id.tv_sum_price)).getText().toString());
        assertEquals("结算(1)", ((TextView) activity.findViewById(R.id.btn_pay)).getText().toString());
    }

    @Test
    public void allocationDetailConfirmsTheReceipt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlloctionDetialActivity.class).putExtra("allocNo", "1711272017");
        AlloctionDetialActivity activity = Robolectric.buildActivity(AlloctionDetialActivity.class, intent).setup().get();
        TextView content = activity.findViewById(R.id.tv_content);
        waitFor(() -> content.getText().length() > 0);
        assertTrue(content.getText().toString(), content.getText().toString().contains("调拨状态 : 待收货"));
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.ll_submit).getVisibility());
        click(activity.findViewById(R.id.btn_submit));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void applyListShowsTheAllocatedResources() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyListActivity.class).putExtra("allocNo", "1711272017").putExtra("applySeq", "1");
        ApplyListActivity activity = Robolectric.buildActivity(ApplyListActivity.class, intent).setup().get();
        RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.refresh_view)).getRefreshableView();
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("8986000000000000009", ((TextView) firstRow(list).findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void itemShopOrderShowsItsDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemShopDetialActivity.class).putExtra("orderNo", "1712010001");
        ItemShopDetialActivity activity = Robolectric.buildActivity(ItemShopDetialActivity.class, intent).setup().get();
        TextView content = activity.findViewById(R.id.tv_content);
        waitFor(() -> content.getText().length() > 0);
        assertTrue(content.getText().toString(), content.getText().toString().contains("采购单号 : 1712010001"));
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.ll_submit).getVisibility());
    }

    @Test
    public void productPricesListAndSearch() {
        ProductPriceListAcitivity prices = Robolectric.buildActivity(ProductPriceListAcitivity.class).setup().get();
        RecyclerView list = prices.findViewById(R.id.products);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("畅享套餐", ((TextView) firstRow(list).findViewById(R.id.name)).getText().toString());
        // 全部, then the operators that the prices hold
        RecyclerView systems = prices.findViewById(R.id.systems);
        waitFor(() -> systems.getAdapter().getItemCount() == 3);
        RecyclerView.Adapter adapter = systems.getAdapter();
        RecyclerView.ViewHolder unicom = adapter.createViewHolder(systems, adapter.getItemViewType(2));
        adapter.bindViewHolder(unicom, 2);
        assertEquals("联通", ((TextView) unicom.itemView.findViewById(R.id.tv_name)).getText().toString());

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView found = search.findViewById(R.id.products);
        ((EditText) search.findViewById(R.id.etSearch)).setText("畅享");
        search.findViewById(R.id.bSearch).performClick();
        waitFor(() -> found.getAdapter().getItemCount() > 0);
        assertEquals("成本 ：50.00", ((TextView) firstRow(found).findViewById(R.id.sale)).getText().toString());

        ((EditText) search.findViewById(R.id.etSearch)).setText("校园");
        search.findViewById(R.id.bSearch).performClick();
        waitFor(() -> "校园套餐".contentEquals(((TextView) firstRow(found).findViewById(R.id.name)).getText()));
        assertEquals(1, found.getAdapter().getItemCount());
    }

    @Test
    public void marketListsItemsAndFiltersByKind() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MarketFragment market = MarketFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, market).commitNow();
        market.setUserVisibleHint(true);
        RecyclerView items = market.getView().findViewById(R.id.rv_market_list);
        RecyclerView kinds = market.getView().findViewById(R.id.rv_kind);
        waitFor(() -> items.getAdapter().getItemCount() > 0 && kinds.getAdapter().getItemCount() > 2);
        assertEquals(2, items.getAdapter().getItemCount());
        // the last kind: the "不限" row comes first
        RecyclerView.Adapter kindAdapter = kinds.getAdapter();
        RecyclerView.ViewHolder last = kindAdapter.createViewHolder(kinds, 0);
        kindAdapter.bindViewHolder(last, 2);
        last.itemView.findViewById(R.id.tv_dpm_name).performClick();
        waitFor(() -> items.getAdapter().getItemCount() == 1);
    }

    @Test
    public void marketShownBeforeItsViewLoadsOnceMade() {
        // a pager's first page is told that it shows before its view is made
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MarketFragment market = MarketFragment.newInstance();
        market.setUserVisibleHint(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, market).commitNow();
        RecyclerView items = market.getView().findViewById(R.id.rv_market_list);
        waitFor(() -> items.getAdapter().getItemCount() == 2);
        assertEquals(2, items.getAdapter().getItemCount());
    }

    @Test
    public void shopDetailShowsTheItemInStock() {
        MarketItemBean item = new com.google.gson.Gson().fromJson("{\"ITEM_CODE\": \"P101\", \"ITEM_PRICE\": 5000}", MarketItemBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetialActivity.class).putExtra("shopdetial", item);
        ShopDetialActivity activity = Robolectric.buildActivity(ShopDetialActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_item_name);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("京东号卡 50.00元", name.getText().toString());
    }

    @Test
    public void mallHasAPageForEachSystem() {
        MallActivity activity = Robolectric.buildActivity(MallActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_mail);
        assertEquals(1, tabs.getTabCount());
        assertEquals("电信", tabs.getTabAt(0).getText().toString());
    }

    private static android.view.View firstRow(RecyclerView list) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(0).itemView;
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
