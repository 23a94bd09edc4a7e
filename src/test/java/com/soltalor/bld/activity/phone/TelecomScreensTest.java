package com.soltalor.bld.activity.phone;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.soltalor.bld.R;
import com.soltalor.bld.activity.home.ChargeActivity;
import com.soltalor.bld.activity.home.TrafficActivity;
import com.soltalor.bld.activity.me.TradeInfoActivity;
import com.soltalor.bld.activity.writecard.WriteCardActivity;
import com.soltalor.bld.activity.contract.contract_device_list.CDeviceListActivity;
import com.soltalor.bld.activity.contract.contract_product_list.ContractProductListActivity;
import com.soltalor.bld.activity.contract.contract_sale.CNSSubmitActivity;
import com.soltalor.bld.activity.contract.ContractPhoneStep2Activity;
import com.soltalor.bld.activity.contract.contract_submit.ContractSubmitActivity;
import com.soltalor.bld.bean.phone.contract_phone.ContractSubmitBean;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import java.util.ArrayList;
import com.soltalor.bld.activity.renew.RenewActivity;
import com.soltalor.bld.event.FinishEvent;
import android.app.Activity;
import android.widget.ExpandableListView;
import com.soltalor.bld.fragment.paytrade.PayTradeFragment;
import com.lee.pullrefresh.ui.PullToRefreshRecyclerView;
import com.soltalor.bld.fragment.contract.CNPGroupFragment;
import com.soltalor.bld.fragment.contract.ContractFragment;
import com.soltalor.bld.adapter.TabPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static com.soltalor.bld.fragment.wallet.WalletScreensTest.click;
import static com.soltalor.bld.fragment.wallet.WalletScreensTest.logIn;
import static com.soltalor.bld.fragment.wallet.WalletScreensTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The telecom screens: phone top-up amounts for a typed number and the top-up history, data packs paid
 * through the pay dialog, the phone owner check, the phone and contract phone screens' tabs and their
 * groups opening the next step, the contract
 * sale's product and device picks, the old user's contract order paid once the ID photo is up, step 2
 * closing with the order, the renewal form, and the card
 * writing screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TelecomScreensTest {

    @Test
    public void contractPhoneShowsContractAndBarePhoneTabs() {
        ContractPhoneActivity activity = Robolectric.buildActivity(ContractPhoneActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tbl_contract_phone);
        ViewPager pager = activity.findViewById(R.id.vp_contract_phone);
        assertEquals(2, tabs.getTabCount());
        assertEquals("合约", tabs.getTabAt(0).getText().toString());
        assertEquals("裸机", tabs.getTabAt(1).getText().toString());
        TabPagerAdapter adapter = (TabPagerAdapter) pager.getAdapter();
        assertTrue(adapter.getItem(0) instanceof ContractFragment);
        assertTrue(adapter.getItem(1) instanceof CNPGroupFragment);
    }

    @Test
    public void contractPhoneTabsOpenTheNextStep() throws Exception {
        logIn();
        ContractPhoneActivity activity = Robolectric.buildActivity(ContractPhoneActivity.class).setup().get();
        TabPagerAdapter adapter = (TabPagerAdapter) ((ViewPager) activity.findViewById(R.id.vp_contract_phone)).getAdapter();
        RecyclerView phones = (RecyclerView) adapter.getItem(0).getView();
        RecyclerView groups = (RecyclerView) adapter.getItem(1).getView();
        waitFor(() -> phones.getAdapter().getItemCount() > 0 && groups.getAdapter().getItemCount() > 0);
        View phone = firstRow(phones);
        assertEquals("合约机", ((TextView) phone.findViewById(R.id.tv_contract_phone_desc)).getText().toString());
        phone.performClick();
        assertEquals("G1", ((com.soltalor.bld.bean.phone.contract_phone.ContractPhoneBean) started(activity, com.soltalor.bld.activity.contract.ContractPhoneStep2Activity.class)
                .getSerializableExtra("group")).getGROUP_CODE());
        firstRow(groups).performClick();
        assertEquals("G2", started(activity, CNSSubmitActivity.class).getStringExtra("group_code"));
    }

    private static View firstRow(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void topUpListsTheAmountsForAnElevenDigitNumber() throws Exception {
        logIn();
        ChargeActivity activity = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        EditText number = activity.findViewById(R.id.etPayNumber);
        RecyclerView amounts = activity.findViewById(R.id.gvPayItems);
        number.setText("1380000000");
        waitFor(() -> amounts.getAdapter().getItemCount() > 0);
        assertEquals(0, amounts.getAdapter().getItemCount());
        number.setText("13800000000");
        waitFor(() -> amounts.getAdapter().getItemCount() > 0);
        assertEquals(3, amounts.getAdapter().getItemCount());
    }

    @Test
    public void topUpOtherAmountLeavesNoPresetToPay() throws Exception {
        logIn();
        ChargeActivity activity = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        RecyclerView amounts = activity.findViewById(R.id.gvPayItems);
        View pay = activity.findViewById(R.id.bPay);
        ((EditText) activity.findViewById(R.id.etPayNumber)).setText("13911112222");
        waitFor(() -> amounts.getAdapter().getItemCount() == 3);
        firstRow(amounts);
        amounts.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(pay::isEnabled);
        assertTrue(pay.isEnabled());
        // the last item asks for a typed amount; the 50.00 queried before must not stay payable
        firstRow(amounts);
        amounts.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertFalse(pay.isEnabled());
    }

    @Test
    public void topUpHistoryListsTheCharges() throws Exception {
        logIn();
        ChargeActivity activity = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        Fragment history = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PayTradeFragment).findFirst().get();
        RecyclerView charges = ((PullToRefreshRecyclerView) history.getView().findViewById(R.id.refresh_view)).getRefreshableView();
        waitFor(() -> charges.getAdapter().getItemCount() > 0);
        charges.measure(0, 0);
        charges.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = charges.findViewHolderForAdapterPosition(0);
        assertEquals("13800000000", ((TextView) row.itemView.findViewById(R.id.tv_charge_number)).getText().toString());
        assertEquals("50.00", ((TextView) row.itemView.findViewById(R.id.tv_charge_fee)).getText().toString());
    }

    @Test
    public void dataPackPaidThroughThePayDialogOpensTheTrade() throws Exception {
        logIn();
        TrafficActivity activity = Robolectric.buildActivity(TrafficActivity.class).setup().get();
        RecyclerView packs = activity.findViewById(R.id.rv_traffic);
        waitFor(() -> packs.getAdapter().getItemCount() > 3);
        shadowOf(Looper.getMainLooper()).idle();
        // the screen lays out the pack and the number rows below the title
        RecyclerView.ViewHolder pack = packs.findViewHolderForAdapterPosition(1);
        assertEquals("1G流量包", ((TextView) pack.itemView.findViewById(R.id.btn_product)).getText().toString());
        RecyclerView.ViewHolder number = packs.findViewHolderForAdapterPosition(3);
        ((EditText) number.itemView.findViewById(R.id.edtTxt_phone_number)).setText("13312345678");

        activity.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog pay = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) pay.findViewById(R.id.edtTxt_password)).setText("123456");
        pay.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next = started(activity, TradeInfoActivity.class);
        assertEquals(TradeInfoActivity.class.getName(), next.getComponent().getClassName());
        // The trade the submit made: the stand-in numbers new trades from T5001; the pack's 10.00 is paid.
        assertTrue(next.getStringExtra("tradeNo").startsWith("T5"));
        assertEquals("118.50", com.soltalor.bld.BusinessJobsTest.balance());
    }

    @Test
    public void phoneOwnerShowsTheOwnerOfTheNumber() throws Exception {
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneOwnerActivity.class).putExtra("chargeNumber", "13312345678");
        PhoneOwnerActivity activity = Robolectric.buildActivity(PhoneOwnerActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_phone_name);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("王五", name.getText().toString());
        assertEquals("12.50", ((TextView) activity.findViewById(R.id.tv_phone_surplus)).getText().toString());
        assertEquals("畅享套餐", ((TextView) activity.findViewById(R.id.tv_phone_product)).getText().toString());

        // An owner whose address and product are blank is still shown.
        intent.putExtra("chargeNumber", "13312340000");
        PhoneOwnerActivity blank = Robolectric.buildActivity(PhoneOwnerActivity.class, intent).setup().get();
        TextView blankName = blank.findViewById(R.id.tv_phone_name);
        waitFor(() -> blankName.getText().length() > 0);
        assertEquals("赵六", blankName.getText().toString());
    }

    @Test
    public void phoneScreenShowsItsTwoTabs() {
        PhoneActivity activity = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tbl_phone);
        assertEquals(2, tabs.getTabCount());
        assertEquals("裸机", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.btn_phone_tab)).getText().toString());
    }

    @Test
    public void contractOrderNeedsTheIdPhotoThenPays() throws Exception {
        logIn();
        ContractSubmitBean order = new com.google.gson.Gson().fromJson("{\"serialNumber\": \"13312345678\", \"ifPost\": \"0\", \"imei\": \"860000000000001\","
                + " \"groupBean\": {\"GROUP_NAME\": \"合约机\"}, \"productBean\": {\"PRODUCT_CODE\": \"C100\", \"PRODUCT_NAME\": \"合约版A\"}}", ContractSubmitBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContractSubmitActivity.class).putExtra("submit_bean", order);
        ContractSubmitActivity activity = Robolectric.buildActivity(ContractSubmitActivity.class, intent).setup().get();
        click(activity.findViewById(R.id.btn_submit));
        assertEquals("请上传手持身份证照片", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        click(activity.findViewById(R.id.up_data_show));
        Intent toPhotos = started(activity, MultiImageSelectorActivity.class);
        java.io.File photo = java.io.File.createTempFile("idphoto", ".jpg");
        photo.deleteOnExit();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        shadowOf(activity).receiveResult(toPhotos, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        click(activity.findViewById(R.id.btn_submit));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog pay = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) pay.findViewById(R.id.edtTxt_password)).setText("123456");
        pay.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(started(activity, TradeInfoActivity.class).getStringExtra("tradeNo").startsWith("T5"));
    }

    @Test
    public void contractStepTwoClosesWhenTheOrderIsDone() {
        ContractPhoneStep2Activity activity = Robolectric.buildActivity(ContractPhoneStep2Activity.class).setup().get();
        org.greenrobot.eventbus.EventBus.getDefault().post(new FinishEvent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void renewShowsItsForm() {
        RenewActivity activity = Robolectric.buildActivity(RenewActivity.class).setup().get();
        assertEquals(activity.getTitle().toString(), ((android.support.v7.widget.Toolbar) activity.findViewById(R.id.toolbar_renew)).getTitle().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_pre_submit).getVisibility());
    }

    @Test
    public void writeCardNeedsATrade() {
        WriteCardActivity without = Robolectric.buildActivity(WriteCardActivity.class).setup().get();
        assertTrue(without.isFinishing());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteCardActivity.class).putExtra("trade_no", "T1001");
        assertEquals(false, Robolectric.buildActivity(WriteCardActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void contractSalePicksTheProductAndTheDevice() throws Exception {
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CNSSubmitActivity.class).putExtra("group_code", "G1");
        CNSSubmitActivity activity = Robolectric.buildActivity(CNSSubmitActivity.class, intent).setup().get();
        click(activity.findViewById(R.id.btn_select_product));
        Intent toProducts = started(activity, ContractProductListActivity.class);
        assertEquals("S", toProducts.getStringExtra("type"));
        Intent product = pick(Robolectric.buildActivity(ContractProductListActivity.class, toProducts).setup().get());
        shadowOf(activity).receiveResult(toProducts, Activity.RESULT_OK, product);
        assertEquals("月费99元", ((TextView) activity.findViewById(R.id.tv_product_info)).getText().toString());

        click(activity.findViewById(R.id.btn_select_imei));
        Intent toDevices = started(activity, CDeviceListActivity.class);
        assertEquals("C100", toDevices.getStringExtra("product_code"));
        Intent device = pick(Robolectric.buildActivity(CDeviceListActivity.class, toDevices).setup().get());
        shadowOf(activity).receiveResult(toDevices, Activity.RESULT_OK, device);
        assertTrue(((TextView) activity.findViewById(R.id.btn_select_imei)).getText().toString().contains("京东手机 64G"));
    }

    /**
     * Picks the first entry of a list screen, which hands it back as its result and closes.
     */
    private static Intent pick(android.support.v4.app.FragmentActivity list) {
        ExpandableListView entries = (ExpandableListView) list.getSupportFragmentManager().getFragments().get(0).getView();
        waitFor(() -> entries.getExpandableListAdapter().getGroupCount() > 0);
        entries.expandGroup(0);
        View first = entries.getExpandableListAdapter().getChildView(0, 0, true, null, entries);
        entries.performItemClick(first, entries.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        assertTrue(list.isFinishing());
        return shadowOf(list).getResultIntent();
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
