package com.soltalor.bld.activity.z.hotnumber;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lee.pullrefresh.ui.PullToRefreshExListView;
import com.lee.pullrefresh.ui.PullToRefreshRecyclerView;
import com.soltalor.bld.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.soltalor.bld.fragment.wallet.WalletScreensTest.click;
import static com.soltalor.bld.fragment.wallet.WalletScreensTest.logIn;
import static com.soltalor.bld.fragment.wallet.WalletScreensTest.started;
import static com.soltalor.bld.fragment.wallet.WalletScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hot-number path: the number list from the backend stand-in opens the number's products, a product
 * its SIM cards, a card the business screen, which asks for the ID card before its order dialog opens and
 * the paid order opens its trade.
 */
@RunWith(RobolectricTestRunner.class)
public class HotNumberScreensTest {

    @Test
    public void hotNumberPathFromTheListToTheBusiness() throws Exception {
        logIn();
        HotNumberActivity list = Robolectric.buildActivity(HotNumberActivity.class).setup().get();
        RecyclerView numbers = ((PullToRefreshRecyclerView) list.findViewById(R.id.refresh_view)).getRefreshableView();
        waitFor(() -> numbers.getAdapter().getItemCount() > 0);
        RecyclerView.ViewHolder row = row(numbers, 2);
        assertEquals("15377778888", ((TextView) row.itemView.findViewById(R.id.tvNumber)).getText().toString());
        assertEquals("88", ((TextView) row.itemView.findViewById(R.id.tvPrice)).getText().toString());
        row.itemView.performClick();
        Intent toProducts = started(list, HotNumberProductActivity.class);
        assertEquals(HotNumberProductActivity.class.getName(), toProducts.getComponent().getClassName());

        HotNumberProductActivity products = Robolectric.buildActivity(HotNumberProductActivity.class, toProducts).setup().get();
        ExpandableListView groups = ((PullToRefreshExListView) products.findViewById(R.id.refresh_view)).getRefreshableView();
        waitFor(() -> groups.getExpandableListAdapter().getGroupCount() > 0);
        // a pull up at the list's end (pull-up loading switched on, which the screen leaves off) asks for the
        // next page, which holds no more: no product is listed twice
        int listed = products(groups);
        PullToRefreshExListView pull = products.findViewById(R.id.refresh_view);
        pull.setPullLoadEnabled(true);
        groups.setSelection(groups.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        pull.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 500, 0));
        pull.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 100, 0));
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals(listed, products(groups));
        groups.expandGroup(0);
        View product = groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups);
        groups.performItemClick(product, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        Intent toCards = started(products, HotNumberSimCardActivity.class);
        assertEquals(HotNumberSimCardActivity.class.getName(), toCards.getComponent().getClassName());

        HotNumberSimCardActivity cards = Robolectric.buildActivity(HotNumberSimCardActivity.class, toCards).setup().get();
        RecyclerView cardList = ((PullToRefreshRecyclerView) cards.findViewById(R.id.refresh_view)).getRefreshableView();
        waitFor(() -> cardList.getAdapter().getItemCount() > 0);
        RecyclerView.ViewHolder card = row(cardList, 0);
        assertEquals("8986110000000000101", ((TextView) card.itemView.findViewById(R.id.tvSimCard)).getText().toString());
        card.itemView.performClick();
        Intent toBusiness = started(cards, HotNumberBusinessActivity.class);
        assertEquals(HotNumberBusinessActivity.class.getName(), toBusiness.getComponent().getClassName());

        org.robolectric.android.controller.ActivityController<HotNumberBusinessActivity> screen = Robolectric.buildActivity(HotNumberBusinessActivity.class, toBusiness).setup();
        HotNumberBusinessActivity business = screen.get();
        String info = ((TextView) business.findViewById(R.id.tvBase)).getText().toString();
        assertTrue(info, info.contains("15377778888") && info.contains("靓号套餐") && info.contains("8986110000000000101"));
        click(business.findViewById(R.id.bSubmit));
        assertEquals("请认证身份证", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // the shared ID-check step gets the read card, as the reader hands it back; then the order dialog opens
        com.soltalor.bld.fragment.common.IDCheckFragment idCheck = null;
        for (android.support.v4.app.Fragment fragment : business.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.soltalor.bld.fragment.common.IDCheckFragment) {
                idCheck = (com.soltalor.bld.fragment.common.IDCheckFragment) fragment;
            }
        }
        cn.com.ralvivan.model.IdentityCardZ read = new cn.com.ralvivan.model.IdentityCardZ();
        read.name = "李四";
        read.cardNo = "110101198001011136";
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        photo.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
        read.avatar = jpeg.toByteArray();
        idCheck.onActivityResult(5020, android.app.Activity.RESULT_OK, new Intent().putExtra("idcard", new com.soltalor.xhjx.senter.IdCardBean(read)));
        waitFor(() -> business.findViewById(R.id.bReCheck).getVisibility() == View.VISIBLE);
        click(business.findViewById(R.id.bSubmit));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.support.v4.app.DialogFragment order = (android.support.v4.app.DialogFragment) business.getSupportFragmentManager().findFragmentByTag("open_submit");
        TextView fee = order.getView().findViewById(R.id.tvFee);
        waitFor(() -> !"费用计算中".contentEquals(fee.getText()));
        assertTrue(((TextView) order.getView().findViewById(R.id.tvInfo)).getText().toString().contains("110101198001011136"));
        ((EditText) order.getView().findViewById(R.id.etPassword)).setText("123456");
        click(order.getView().findViewById(R.id.bSubmit));
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Intent trade = started(business, com.soltalor.bld.activity.me.TradeInfoActivity.class);
        // the number's 88.00 is taken from the wallet's 128.50, and the trade keeps the product, operator and ID
        assertEquals("40.50", com.soltalor.bld.BusinessJobsTest.balance());
        com.soltalor.bld.activity.me.TradeInfoActivity detail = Robolectric.buildActivity(com.soltalor.bld.activity.me.TradeInfoActivity.class, trade).setup().get();
        waitFor(() -> ((TextView) detail.findViewById(R.id.tvBase)).getText().toString().contains("靓号套餐"));
        assertTrue(((TextView) detail.findViewById(R.id.tvBase)).getText().toString().contains("运营商 : 电信"));
        assertTrue(((TextView) detail.findViewById(R.id.tvIDInfo)).getText().toString().contains("110101198001011136"));
        // its ID-card and signature steps listen on shared buses: closed, they leave them to later screens
        screen.pause().stop().destroy();
    }

    private static int products(ExpandableListView groups) {
        int count = 0;
        for (int group = 0; group < groups.getExpandableListAdapter().getGroupCount(); group++) {
            count += groups.getExpandableListAdapter().getChildrenCount(group);
        }
        return count;
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }
}
