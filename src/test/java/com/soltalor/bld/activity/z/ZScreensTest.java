package com.soltalor.bld.activity.z;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.soltalor.bld.R;
import com.soltalor.bld.activity.me.TradeInfoActivity;
import com.soltalor.bld.bean.phone.contract_phone.ContractPhoneBean;
import com.soltalor.bld.bean.phone.contract_phone.ContractSubmitBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static com.soltalor.bld.fragment.wallet.WalletScreensTest.click;
import static com.soltalor.bld.fragment.wallet.WalletScreensTest.logIn;
import static com.soltalor.bld.fragment.wallet.WalletScreensTest.started;
import static com.soltalor.bld.fragment.wallet.WalletScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "z" screens: the HTML page loads the address the backend stand-in gives for its code, the pay
 * QR-code page reports the payment done on leaving, the shopping-cart submit page pays the contract
 * order and opens the trade, the image-list page uploads the trade's photos, the in-contract page offers
 * its group's products; the image and contract pages open on their picture; the number pick hands a listed
 * number back, the formal broadband and fusion pages show the trade they complete.
 */
@RunWith(RobolectricTestRunner.class)
public class ZScreensTest {
    @Before
    public void login() throws Exception {
        logIn();
    }

    @Test
    public void htmlPageLoadsTheAddressOfItsCode() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlActivity.class)
                .putExtra("key_title", "协议").putExtra("key_code", "CONTRACT_EXAMPLE_1");
        HtmlActivity activity = Robolectric.buildActivity(HtmlActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.web_view);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("https://pull.example/contract/1.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void payQrCodeReportsThePaymentDoneOnLeaving() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayQrcodeActivity.class)
                .putExtra("url_img", "image://image_launcher").putExtra("key_fee", "50.00").putExtra("key_account", "PAY0001");
        PayQrcodeActivity activity = Robolectric.buildActivity(PayQrcodeActivity.class, intent).setup().get();
        assertEquals("50.00", ((TextView) activity.findViewById(R.id.tv_cash)).getText().toString());
        assertEquals("PAY0001", ((TextView) activity.findViewById(R.id.tv_account)).getText().toString());
        activity.onBackPressed();
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void cartSubmitPagePaysTheContractOrder() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SCartSubmitPageActivity.class)
                .putExtra("type", "c").putExtra("submit_bean", new ContractSubmitBean());
        SCartSubmitPageActivity activity = Robolectric.buildActivity(SCartSubmitPageActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edtTxt_post_address)).setText("北京市东城区1号");
        ((EditText) activity.findViewById(R.id.edtTxt_post_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.edtTxt_post_num)).setText("13312345678");
        click(activity.findViewById(R.id.btn_buy));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog pay = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) pay.findViewById(R.id.edtTxt_password)).setText("123456");
        pay.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next = started(activity, TradeInfoActivity.class);
        assertEquals(TradeInfoActivity.class.getName(), next.getComponent().getClassName());
        // The trade the submit made: the stand-in numbers new trades from T5001.
        assertTrue(next.getStringExtra("tradeNo").startsWith("T5"));
    }

    @Test
    public void imageListUploadsTheTradesPhotos() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImgListUpdataActivity.class).putExtra("TRADE_NO", "T1001");
        ImgListUpdataActivity activity = Robolectric.buildActivity(ImgListUpdataActivity.class, intent).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        android.support.v7.widget.Toolbar bar = activity.findViewById(R.id.tool_bar);
        bar.getMenu().performIdentifierAction(R.id.action_updata, 0);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("照片已提交", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void inContractPageOffersTheGroupsProducts() {
        ContractPhoneBean group = new com.google.gson.Gson().fromJson("{\"GROUP_CODE\": \"G1\", \"GROUP_NAME\": \"合约机\"}", ContractPhoneBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InContractZActivity.class).putExtra("group", group);
        InContractZActivity activity = Robolectric.buildActivity(InContractZActivity.class, intent).setup().get();
        TextView product = activity.findViewById(R.id.btn_select_product);
        waitFor(() -> product.getText().toString().contains("合约版A"));
        assertTrue(product.getText().toString(), product.getText().toString().contains("合约版A"));
        assertEquals("合约机", ((TextView) activity.findViewById(R.id.tv_item_name)).getText().toString());
    }

    @Test
    public void imageAndContractPagesShowTheirPicture() {
        ImageActivity image = Robolectric.buildActivity(ImageActivity.class).setup().get();
        assertTrue(image.findViewById(R.id.iv_image) instanceof android.widget.ImageView);
        ContractActivity contract = Robolectric.buildActivity(ContractActivity.class).setup().get();
        assertTrue(contract.findViewById(R.id.iv_contract) instanceof android.widget.ImageView);
        assertEquals(contract.getTitle().toString(), ((android.support.v7.widget.Toolbar) contract.findViewById(R.id.toolbar_contract)).getTitle().toString());
    }

    @Test
    public void selectNumberZListsTheNumbersAndHandsOneBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectNumberZActivity.class)
                .putExtra("product_id", "P100").putExtra("trade_type", "100").putExtra("sim_card_kind", "CK").putExtra("position", 1);
        SelectNumberZActivity activity = Robolectric.buildActivity(SelectNumberZActivity.class, intent).setup().get();
        android.widget.GridView grid = activity.findViewById(R.id.gridView);
        // the numbers sit behind the grid's header cells
        waitFor(() -> grid.getAdapter() != null && ((android.widget.WrapperListAdapter) grid.getAdapter()).getWrappedAdapter().getCount() == 2);
        Object second = ((android.widget.WrapperListAdapter) grid.getAdapter()).getWrappedAdapter().getItem(1);
        int cell = 0;
        while (grid.getAdapter().getItem(cell) != second) {
            cell++;
        }
        grid.performItemClick(null, cell, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("13388888888", ((com.soltalor.bld.bean.home.common.NumberBean) result.getSerializableExtra("number")).getSERIAL_NUMBER());
        assertEquals(1, result.getIntExtra("position", -1));
    }

    @Test
    public void formalAdslTestShowsTheTradeToComplete() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdslFormalTestActivity.class).putExtra("tradeNo", "T2001");
        org.robolectric.android.controller.ActivityController<AdslFormalTestActivity> screen = Robolectric.buildActivity(AdslFormalTestActivity.class, intent).setup();
        TextView address = screen.get().findViewById(R.id.tv_address_detial);
        waitFor(() -> address.getText().toString().endsWith("1号"));
        assertEquals("详细地址 : 东华门街道1号", address.getText().toString());
        assertEquals("宽带账号 : b01012345", ((TextView) screen.get().findViewById(R.id.tv_serial_number)).getText().toString());
        screen.pause().stop().destroy();
    }

    @Test
    public void formalUnicomFusionZShowsTheTradeToComplete() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FusionFormalUnicomZActivity.class).putExtra("tradeNo", "T2002");
        org.robolectric.android.controller.ActivityController<FusionFormalUnicomZActivity> screen = Robolectric.buildActivity(FusionFormalUnicomZActivity.class, intent).setup();
        TextView address = screen.get().findViewById(R.id.tv_address_detial);
        waitFor(() -> address.getText().toString().endsWith("1号"));
        assertEquals("详细地址 : 东华门街道1号", address.getText().toString());
        assertTrue(((TextView) screen.get().findViewById(R.id.btn_select_product)).getText().toString().contains("融合套餐"));
        screen.pause().stop().destroy();
    }
}
