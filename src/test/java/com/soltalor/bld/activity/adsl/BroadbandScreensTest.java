package com.soltalor.bld.activity.adsl;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.soltalor.bld.R;
import com.soltalor.bld.activity.me.TradeInfoActivity;
import com.soltalor.bld.activity.z.bbadd.BroadBandAddressActivity;
import com.soltalor.bld.fragment.z.fusion.fragment.BroadBandInputAddressFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.soltalor.bld.fragment.wallet.WalletScreensTest.click;
import static com.soltalor.bld.fragment.wallet.WalletScreensTest.logIn;
import static com.soltalor.bld.fragment.wallet.WalletScreensTest.started;
import static com.soltalor.bld.fragment.wallet.WalletScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The broadband screens: the ADSL pre-check and the broadband business submitting their pre-trade to
 * the backend stand-in and opening it, the fusion and broadband test pages' region from the stand-in, the mobile
 * broadband screen's three tabs; the fusion business with an existing broadband line; the formal
 * fusion page showing the trade it completes; the address search walking its levels down to a room.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadbandScreensTest {
    @Before
    public void login() throws Exception {
        logIn();
    }

    @Test
    public void adslPreCheckSubmitsAndOpensTheTrade() throws Exception {
        AdslPreActivity activity = Robolectric.buildActivity(AdslPreActivity.class).setup().get();
        TextView province = activity.findViewById(R.id.province_content);
        waitFor(() -> province.getText().length() > 0);
        assertEquals("北京", province.getText().toString());
        assertEquals("北京市", ((TextView) activity.findViewById(R.id.city_content)).getText().toString());
        ((EditText) activity.findViewById(R.id.door_one)).setText("东华小区");
        ((EditText) activity.findViewById(R.id.door_number)).setText("1号楼101");
        ((EditText) activity.findViewById(R.id.address)).setText("东华门街道1号");
        click(activity.findViewById(R.id.submit));
        assertOpensTrade(activity);
    }

    @Test
    public void broadbandBusinessSubmitsTheAddressAndOpensTheTrade() throws Exception {
        BroadBandActivity activity = Robolectric.buildActivity(BroadBandActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView province = activity.findViewById(R.id.province_content);
        waitFor(() -> province.getText().length() > 0);
        assertEquals("北京", province.getText().toString());
        Spinner regions = activity.findViewById(R.id.regions);
        regions.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.door_one)).setText("东华小区");
        ((EditText) activity.findViewById(R.id.door_number)).setText("1号楼101");
        ((EditText) activity.findViewById(R.id.address)).setText("东华门街道1号");
        // the address goes out with the city of the init, 北京市 (0010), not its province's code
        BroadBandInputAddressFragment address = (BroadBandInputAddressFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG_ADDRESS_INPUT");
        assertEquals("0010", address.checkEditFinish().eparchyCode);
        click(activity.findViewById(R.id.submit));
        assertOpensTrade(activity);
    }

    @Test
    public void fusionWithAnExistingBroadbandSubmitsItsInfoAndOpensTheTrade() throws Exception {
        BroadBandActivity activity = Robolectric.buildActivity(BroadBandActivity.class).setup().get();
        ((Spinner) activity.findViewById(R.id.businesses)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.RadioGroup) activity.findViewById(R.id.sg_select_type)).check(R.id.select_old);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.adsl_num)).setText("010123456");
        ((EditText) activity.findViewById(R.id.phone_num)).setText("01087654321");
        ((EditText) activity.findViewById(R.id.psyt_card)).setText("110101199001011234");
        ((EditText) activity.findViewById(R.id.name)).setText("张三");
        click(activity.findViewById(R.id.submit));
        assertOpensTrade(activity);
    }

    @Test
    public void fusionPageShowsTheRegionAndSubmitsAPickedCity() throws Exception {
        FusionActivity activity = Robolectric.buildActivity(FusionActivity.class).setup().get();
        TextView eparchy = activity.findViewById(R.id.tv_eparchy_pre);
        waitFor(() -> eparchy.getText().length() > 0);
        assertEquals("北京市", eparchy.getText().toString());
        assertEquals("北京", ((TextView) activity.findViewById(R.id.tv_province_pre)).getText().toString());

        // position 0 (请选择) is no city; a picked one is sent, and the pre-trade keeps the remark and the address
        Spinner cities = activity.findViewById(R.id.spinner_region);
        assertEquals(4, cities.getAdapter().getCount());
        cities.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.edtTxt_community_pre)).setText("金融街小区");
        ((EditText) activity.findViewById(R.id.edit_buildingNumber)).setText("3号楼2单元");
        ((EditText) activity.findViewById(R.id.edit_address_input)).setText("金融大街9号");
        ((EditText) activity.findViewById(R.id.edit_remark_input)).setText("周末上门");
        click(activity.findViewById(R.id.btn_pre_submit));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Intent open = started(activity, TradeInfoActivity.class);
        TradeInfoActivity trade = Robolectric.buildActivity(TradeInfoActivity.class, open).setup().get();
        waitFor(() -> "继续办理".equals(((TextView) trade.findViewById(R.id.bOperate)).getText().toString()));
        assertTrue(((TextView) trade.findViewById(R.id.tvBase)).getText().toString().contains("周末上门"));
    }

    @Test
    public void broadbandTestPageShowsTheRegionOfItsSystem() {
        YDDemoActivity activity = Robolectric.buildActivity(YDDemoActivity.class).setup().get();
        TextView eparchy = activity.findViewById(R.id.tv_eparchy);
        waitFor(() -> eparchy.getText().length() > 0);
        assertEquals("北京市", eparchy.getText().toString());
        assertEquals("北京", ((TextView) activity.findViewById(R.id.tv_province)).getText().toString());
    }

    @Test
    public void formalFusionShowsTheTradeToComplete() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.soltalor.bld.activity.fusion.FusionFormalUnicomActivity.class).putExtra("tradeNo", "T2002");
        org.robolectric.android.controller.ActivityController<com.soltalor.bld.activity.fusion.FusionFormalUnicomActivity> screen =
                Robolectric.buildActivity(com.soltalor.bld.activity.fusion.FusionFormalUnicomActivity.class, intent).setup();
        android.app.Activity activity = screen.get();
        // its bar tops the page in the main colour
        android.support.v7.widget.Toolbar bar = activity.findViewById(R.id.toolbar_fusion_formal);
        assertEquals(0, ((android.view.ViewGroup) bar.getParent()).indexOfChild(bar));
        assertEquals(activity.getResources().getColor(R.color.c_main), ((android.graphics.drawable.ColorDrawable) bar.getBackground()).getColor());
        TextView tradeNo = activity.findViewById(R.id.tv_trade_num);
        waitFor(() -> "T2002".contentEquals(tradeNo.getText()));
        assertEquals("T2002", tradeNo.getText().toString());
        assertEquals("东城区 东华门街道1号", ((TextView) activity.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("套餐简介 :宽带加手机", ((TextView) activity.findViewById(R.id.tv_product_desc)).getText().toString());
        // the product with its fee, and the customer's old numbers to add
        android.support.v7.widget.RecyclerView products = activity.findViewById(R.id.rv_product);
        products.measure(0, 0);
        products.layout(0, 0, 1000, 2000);
        assertEquals("融合套餐 150.00元", ((TextView) products.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.radio_product)).getText().toString());
        click(activity.findViewById(R.id.btn_add_old_number));
        ListView oldNumbers = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(1, oldNumbers.getAdapter().getCount());
        assertEquals("18610102020", oldNumbers.getAdapter().getItem(0));
        // its ID-card step listens on shared buses: closed, it leaves them to later screens
        screen.pause().stop().destroy();
    }

    @Test
    public void mobileBroadbandHasItsThreeBusinessTabs() {
        YDDemoZActivity activity = Robolectric.buildActivity(YDDemoZActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tbl);
        assertEquals(3, tabs.getTabCount());
        assertEquals("融合宽带", tabs.getTabAt(1).getText().toString());
        assertEquals("宽带续费", tabs.getTabAt(2).getText().toString());
    }

    @Test
    public void mobileFusionSendsThePickedAddressOnceWhenSubmittedAgain() throws Exception {
        // a user outside province 230000 picks the community instead of typing the address
        com.soltalor.bld.XdData.getInstance().putBoolean("able_to_edit_address", false);
        YDDemoZActivity activity = Robolectric.buildActivity(YDDemoZActivity.class).setup().get();
        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.vp_broad_band)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View fusion = activity.getSupportFragmentManager().getFragments().get(1).getView();
        click(fusion.findViewById(R.id.btn_bb_add));
        shadowOf(activity).receiveResult(started(activity, BroadBandAddressActivity.class), android.app.Activity.RESULT_OK,
                new Intent().putExtra("address_name", "西单小区"));
        android.support.v7.widget.RecyclerView numbers = fusion.findViewById(R.id.recycler_num_list);
        numbers.measure(0, 0);
        numbers.layout(0, 0, 1000, 2000);
        ((EditText) numbers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edtTxt_old_number)).setText("13811112222");
        ((EditText) fusion.findViewById(R.id.building_num)).setText("3");
        ((EditText) fusion.findViewById(R.id.room_num)).setText("501");
        // asked to confirm, the user first holds back, then submits
        click(fusion.findViewById(R.id.btn_submit));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        click(fusion.findViewById(R.id.btn_submit));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Intent open = started(activity, TradeInfoActivity.class);
        android.app.Activity formal = Robolectric.buildActivity(com.soltalor.bld.activity.z.FusionFormalUnicomZActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.soltalor.bld.activity.z.FusionFormalUnicomZActivity.class)
                        .putExtra("tradeNo", open.getStringExtra("tradeNo"))).setup().get();
        TextView address = formal.findViewById(R.id.tv_address_to_set);
        waitFor(() -> address.getText().length() > 0);
        assertEquals("装机区域 : 西单小区3号楼 501", address.getText().toString());
    }

    @Test
    public void addressSearchWalksDownToARoomAndHandsTheAddressBack() throws Exception {
        BroadBandAddressActivity activity = openAddressSearch();
        // its bar: its label on the main colour
        android.support.v7.widget.Toolbar bar = activity.findViewById(R.id.tool_bar);
        assertEquals("选择装机地址", bar.getTitle().toString());
        assertEquals(activity.getResources().getColor(R.color.c_main), ((android.graphics.drawable.ColorDrawable) bar.getBackground()).getColor());
        int[] levels = {R.id.btn_select_region, R.id.btn_select_related, R.id.btn_select_address, R.id.btn_select_zone,
                R.id.btn_select_building, R.id.btn_select_unit, R.id.btn_select_floor, R.id.btn_select_room};
        for (int level : levels) {
            pick(activity, level, level == R.id.btn_select_room ? 1 : 0);
        }
        assertEquals("地址: 北京市东城区东华门街道东华门大街东华小区1号楼1单元1层102室",
                ((TextView) activity.findViewById(R.id.tv_address_detial)).getText().toString());
        click(activity.findViewById(R.id.confus));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("北京市东城区东华门街道东华门大街东华小区1号楼1单元1层102室",
                shadowOf(activity).getResultIntent().getStringExtra("address_name"));
    }

    @Test
    public void addressSearchRefusesALevelOrAConfirmBeforeTheLevelsAboveIt() throws Exception {
        BroadBandAddressActivity activity = openAddressSearch();
        click(activity.findViewById(R.id.btn_select_building));
        assertEquals("请先选择小区", message());
        click(activity.findViewById(R.id.confus));
        assertEquals("请先选择楼层", message());
        assertFalse(activity.isFinishing());
    }

    /**
     * As the broadband pages open it: for a result, in its confirm mode.
     */
    private static BroadBandAddressActivity openAddressSearch() {
        android.app.Activity page = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        BroadBandAddressActivity.goThis(page, 111);
        BroadBandAddressActivity activity = Robolectric.buildActivity(BroadBandAddressActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    /**
     * Taps a level's button and picks the entry at position from the list the stand-in's reply fills.
     */
    private static void pick(android.app.Activity activity, int button, int position) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        click(activity.findViewById(button));
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message() {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * The screen opens the trade that its submit made: the stand-in numbers new trades from T5001.
     */
    private static void assertOpensTrade(android.app.Activity activity) {
        Intent next = started(activity, TradeInfoActivity.class);
        assertEquals(TradeInfoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("tradeNo").startsWith("T5"));
    }
}
