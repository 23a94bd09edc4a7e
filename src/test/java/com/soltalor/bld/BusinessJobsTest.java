package com.soltalor.bld;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.lee.pullrefresh.ui.PullToRefreshRecyclerView;
import com.raldazo.jnlibs.single.JnReqQueue;
import com.raldazo.jnlibs.single.JnRequest;
import com.soltalor.bld.activity.adsl.YDDemoZActivity;
import com.soltalor.bld.activity.common.SelectProductActivity;
import com.soltalor.bld.activity.contract.contract_device_list.CDeviceListActivity;
import com.soltalor.bld.activity.contract.contract_product_list.ContractProductListActivity;
import com.soltalor.bld.activity.contract.contract_sale.CNSSubmitActivity;
import com.soltalor.bld.activity.home.ChargeActivity;
import com.soltalor.bld.activity.jd.JDSelectNumberActivity;
import com.soltalor.bld.activity.jd.JDSelectSimCardActivity;
import com.soltalor.bld.activity.jd.opencard.OpenCardActivity;
import com.soltalor.bld.activity.jdopencard.JDOpenCardActivity;
import com.soltalor.bld.activity.jdtrade.JDTradeInforActivity;
import com.soltalor.bld.activity.jdtrade.JDTradeListActivity;
import com.soltalor.bld.activity.market.ShoppingCartActivity;
import com.soltalor.bld.activity.me.TradeInfoActivity;
import com.soltalor.bld.activity.share.ShareActivity;
import com.soltalor.bld.activity.z.AdslFormalTestActivity;
import com.soltalor.bld.activity.z.BuyZActivity;
import com.soltalor.bld.activity.z.StoreActivity;
import com.soltalor.bld.activity.z.message.MessageKindListActivity;
import com.soltalor.bld.activity.z.message.MessageListActivity;
import com.soltalor.bld.adapter.market.shopcart.ShopcartAdapter;
import com.soltalor.bld.adapter.market.shopcart.ShoppingCartCallBack;
import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.home.common.ProductBean;
import com.soltalor.bld.bean.jd.JdPhoneNumListBean;
import com.soltalor.bld.bean.market.MarketItemBean;
import com.soltalor.bld.bean.market.shopcart.ShopCartAddBean;
import com.soltalor.bld.bean.phone.contract_imei.ContractImeiBean;
import com.soltalor.bld.bean.phone.contract_product.ContractProductBean;
import com.soltalor.bld.bl.MarketBl;
import com.soltalor.bld.bl.ShoppingCartBl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.soltalor.bld.fragment.wallet.WalletScreensTest.click;
import static com.soltalor.bld.fragment.wallet.WalletScreensTest.logIn;
import static com.soltalor.bld.fragment.wallet.WalletScreensTest.started;
import static com.soltalor.bld.fragment.wallet.WalletScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The business screens against the backend stand-in: a top-up, a contract sale, a broadband renewal and a formal
 * broadband submit, the SIM store of an operator, the share list, a kind of messages read, an item carted and settled, and a JD card opened to its
 * express; each change shows in the screens that list it afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessJobsTest {
    private final Gson gson = new Gson();

    @Before
    public void login() throws Exception {
        logIn();
    }

    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void pay(String password) {
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v7.app.AlertDialog pay = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) pay.findViewById(R.id.edtTxt_password)).setText(password);
        pay.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * The row at position as its adapter binds it, with the listeners it sets.
     */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The wallet's balance as the backend stand-in's getBalance answers it.
     */
    public static String balance() throws Exception {
        String balance = RuntimeEnvironment.getApplication().getString(R.string.base_url) + "getBalance?token=" + XdData.getInstance().getToken();
        try (okhttp3.Response answer = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(balance).build()).execute()) {
            return new com.google.gson.JsonParser().parse(answer.body().string()).getAsJsonObject().get("balance").getAsString();
        }
    }

    /**
     * The JD pre-trade's screen, its 下一步 enabled once the trade has loaded.
     */
    private static JDTradeInforActivity preTrade(String tradeNo) {
        JDTradeInforActivity info = Robolectric.buildActivity(JDTradeInforActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JDTradeInforActivity.class).putExtra("TRADE_NO", tradeNo)).setup().get();
        waitFor(() -> info.findViewById(R.id.btn_submit).isEnabled());
        return info;
    }

    /**
     * The pre-trade's open card screen with the holder's card read and the agreement checked, submitted and paid.
     */
    private static JDOpenCardActivity openCard(String tradeNo, String holder, String cardNo, boolean sign) throws Exception {
        JDTradeInforActivity info = preTrade(tradeNo);
        click(info.findViewById(R.id.btn_submit));
        JDOpenCardActivity card = Robolectric.buildActivity(JDOpenCardActivity.class, started(info, JDOpenCardActivity.class)).setup().get();
        cn.com.ralvivan.model.IdentityCardZ read = new cn.com.ralvivan.model.IdentityCardZ();
        read.name = holder;
        read.cardNo = cardNo;
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
        read.avatar = jpeg.toByteArray();
        card.getSupportFragmentManager().findFragmentByTag("id_check").onActivityResult(5020, Activity.RESULT_OK,
                new Intent().putExtra("idcard", new com.soltalor.xhjx.senter.IdCardBean(read)));
        waitFor(() -> card.findViewById(R.id.bReCheck).getVisibility() == View.VISIBLE);
        if (sign) {
            click(card.findViewById(R.id.bSignature));
            shadowOf(Looper.getMainLooper()).idle();
            View pad = ((android.support.v4.app.DialogFragment) card.getSupportFragmentManager().findFragmentByTag("signature")).getDialog().findViewById(R.id.svSign);
            Start.tap(pad);
            click(pad.getRootView().findViewById(R.id.bSave));
            waitFor(() -> card.findViewById(R.id.bSignature).getVisibility() == View.GONE);
        }
        ((android.widget.CheckBox) card.findViewById(R.id.radioBtn_deal)).setChecked(true);
        click(card.findViewById(R.id.btn_submit));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pay("123456");
        return card;
    }

    @Test
    public void jdPreTradesBindTheirCardForItsFeeAndRefuseANumberAboveTheBalance() throws Exception {
        JDOpenCardActivity bound = openCard("J1002", "扈三娘", "330108199001010029", false);
        TradeInfoActivity trade = Robolectric.buildActivity(TradeInfoActivity.class, started(bound, TradeInfoActivity.class)).setup().get();
        waitFor(() -> text(trade.getWindow().getDecorView(), R.id.tvBase).contains("冰激凌套餐"));
        assertTrue(text(trade.getWindow().getDecorView(), R.id.tvBase).contains("运营商 : 联通"));
        assertTrue(text(trade.getWindow().getDecorView(), R.id.tvIDInfo).contains("330108199001010029"));
        assertEquals("29.50", balance());

        // 畅享套餐's 50.00 is above what is left: refused, nothing taken
        openCard("J1001", "林冲", "330106198506070011", true);
        waitFor(() -> "余额不足".equals(message()));
        assertEquals("29.50", balance());
    }

    @Test
    public void jdOldUserContractPaysItsVersionForTheNumbersCustomerOnce() throws Exception {
        JDTradeInforActivity info = preTrade("J1003");
        click(info.findViewById(R.id.btn_submit));
        pay("123456");
        TradeInfoActivity trade = Robolectric.buildActivity(TradeInfoActivity.class, started(info, TradeInfoActivity.class)).setup().get();
        waitFor(() -> text(trade.getWindow().getDecorView(), R.id.tvIDInfo).contains("110101199001011234"));
        assertTrue(text(trade.getWindow().getDecorView(), R.id.tvBase).contains("合约版A"));
        assertEquals("29.50", balance());

        // the pre-trade is opened: 已开户, and no second payment offered
        JDTradeInforActivity opened = Robolectric.buildActivity(JDTradeInforActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JDTradeInforActivity.class).putExtra("TRADE_NO", "J1003")).setup().get();
        waitFor(() -> "已开户".equals(text(opened.getWindow().getDecorView(), R.id.tvTradeStatus)));
        assertFalse(opened.findViewById(R.id.btn_submit).isEnabled());
    }

    @Test
    public void topUpPaysThePickedAmountAndListsTheCharge() throws Exception {
        ChargeActivity activity = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etPayNumber)).setText("15812345670");
        RecyclerView amounts = activity.findViewById(R.id.gvPayItems);
        waitFor(() -> amounts.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, activity.findViewById(R.id.rlInputPay).getVisibility());
        click(activity.findViewById(R.id.bPay));
        assertEquals("请选择缴费金额", message());

        row(amounts, 0).performClick();
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.tvPay).contains("30.00"));
        click(activity.findViewById(R.id.bPay));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlInputPay).getVisibility());
        ((EditText) activity.findViewById(R.id.etPayPass)).setText("123456");
        click(activity.findViewById(R.id.bPaySubmit));
        waitFor(activity::isFinishing);
        assertEquals("缴费成功", message());

        ChargeActivity again = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        ((ViewPager) again.findViewById(R.id.view_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView charges = ((PullToRefreshRecyclerView) again.findViewById(R.id.refresh_view)).getRefreshableView();
        waitFor(() -> charges.getAdapter().getItemCount() > 1);
        View charge = row(charges, charges.getAdapter().getItemCount() - 1);
        assertEquals("15812345670", text(charge, R.id.tv_charge_number));
        assertEquals("30.00", text(charge, R.id.tv_charge_fee));
    }

    @Test
    public void contractSaleByPostMakesATradeForTheReceiver() throws Exception {
        CNSSubmitActivity activity = Robolectric.buildActivity(CNSSubmitActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CNSSubmitActivity.class).putExtra("group_code", "G2")).setup().get();
        click(activity.findViewById(R.id.btn_select_product));
        shadowOf(activity).receiveResult(started(activity, ContractProductListActivity.class), Activity.RESULT_OK, new Intent()
                .putExtra("result", gson.fromJson("{\"PRODUCT_CODE\": \"C200\", \"PRODUCT_NAME\": \"合约版B\"}", ContractProductBean.class)));
        activity.findViewById(R.id.selectKind2).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_address).getVisibility());
        click(activity.findViewById(R.id.btn_select_imei));
        shadowOf(activity).receiveResult(started(activity, CDeviceListActivity.class), Activity.RESULT_OK, new Intent()
                .putExtra("result", gson.fromJson("{\"MODEL_CODE\": \"M1\", \"MODEL_NAME\": \"京东手机 64G\"}", ContractImeiBean.class)));
        click(activity.findViewById(R.id.btn_submit));
        assertEquals("请填写邮寄地址", message());

        ((EditText) activity.findViewById(R.id.edtTxt_address)).setText("北京市朝阳区建国路8号");
        ((EditText) activity.findViewById(R.id.edtTxt_receiver_name)).setText("赵敏");
        ((EditText) activity.findViewById(R.id.edtTxt_receiver_phone)).setText("13712345678");
        click(activity.findViewById(R.id.btn_submit));
        pay("123456");
        // 合约版B's 199.00 is more than the balance: refused, nothing paid
        waitFor(() -> "余额不足".equals(message()));
        assertEquals("128.50", balance());
        click(activity.findViewById(R.id.btn_select_product));
        shadowOf(activity).receiveResult(started(activity, ContractProductListActivity.class), Activity.RESULT_OK, new Intent()
                .putExtra("result", gson.fromJson("{\"PRODUCT_CODE\": \"C100\", \"PRODUCT_NAME\": \"合约版A\"}", ContractProductBean.class)));
        click(activity.findViewById(R.id.btn_submit));
        pay("123456");
        Intent trade = started(activity, TradeInfoActivity.class);
        assertEquals("29.50", balance());

        TradeInfoActivity info = Robolectric.buildActivity(TradeInfoActivity.class, trade).setup().get();
        waitFor(() -> text(info.getWindow().getDecorView(), R.id.tvTradeNo).equals(trade.getStringExtra("tradeNo")));
        assertEquals("合约机销售", text(info.getWindow().getDecorView(), R.id.tvTradeType));
        String shown = text(info.getWindow().getDecorView(), R.id.tvBase) + text(info.getWindow().getDecorView(), R.id.tvIDInfo);
        assertTrue(shown, shown.contains("5678") && shown.contains("赵敏") && shown.contains("合约版A"));
    }

    @Test
    public void broadbandRenewalChecksTheNumberAndMakesItsTrade() throws Exception {
        YDDemoZActivity activity = Robolectric.buildActivity(YDDemoZActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.vp_broad_band)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        View renew = activity.getSupportFragmentManager().getFragments().get(2).getView();
        RecyclerView groups = renew.findViewById(R.id.rv_group_list);
        waitFor(() -> groups.getAdapter().getItemCount() == 1);
        row(groups, 0).performClick();
        RecyclerView products = renew.findViewById(R.id.rv_product_list);
        waitFor(() -> products.getAdapter().getItemCount() == 1);
        row(products, 0).performClick();
        ((EditText) renew.findViewById(R.id.edtTxt_serial_num)).setText("b01012345");
        click(renew.findViewById(R.id.btn_check_num));
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("i") != null);
        activity.getSupportFragmentManager().beginTransaction().remove(activity.getSupportFragmentManager().findFragmentByTag("i")).commitNow();

        click(renew.findViewById(R.id.btn_submit));
        assertEquals("未填写联系人姓名", message());
        ((EditText) renew.findViewById(R.id.edtTxt_customer_name)).setText("钱多");
        ((EditText) renew.findViewById(R.id.edtTxt_customer_num)).setText("13611112222");
        click(renew.findViewById(R.id.btn_submit));
        pay("123456");
        String tradeNo = started(activity, AdslFormalTestActivity.class).getStringExtra("tradeNo");
        assertEquals("120.50", balance());

        TradeInfoActivity info = Robolectric.buildActivity(TradeInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TradeInfoActivity.class).putExtra("tradeNo", tradeNo)).setup().get();
        waitFor(() -> text(info.getWindow().getDecorView(), R.id.tvTradeNo).equals(tradeNo));
        assertEquals("宽带续费", text(info.getWindow().getDecorView(), R.id.tvTradeType));
    }

    @Test
    public void formalBroadbandSubmitCompletesThePreTradeWithTheContactAndFee() throws Exception {
        AdslFormalTestActivity activity = Robolectric.buildActivity(AdslFormalTestActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdslFormalTestActivity.class).putExtra("tradeNo", "T2001")).setup().get();
        RecyclerView products = activity.findViewById(R.id.rv_product);
        waitFor(() -> products.getAdapter().getItemCount() == 1);
        row(products, 0).findViewById(R.id.radio_product).performClick();
        ((EditText) activity.findViewById(R.id.edtTxt_contact_name)).setText("李雷");
        ((EditText) activity.findViewById(R.id.edtTxt_contact_phone)).setText("13566667777");
        activity.findViewById(R.id.check_box).performClick();
        click(activity.findViewById(R.id.btn_submit));
        assertEquals("未填写收件地址", message());

        ((EditText) activity.findViewById(R.id.edtTxt_contact_address)).setText("东华门街道1号3单元");
        click(activity.findViewById(R.id.btn_submit));
        shadowOf(Looper.getMainLooper()).idle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pay("123456");
        waitFor(activity::isFinishing);

        TradeInfoActivity info = Robolectric.buildActivity(TradeInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TradeInfoActivity.class).putExtra("tradeNo", "T2001")).setup().get();
        waitFor(() -> text(info.getWindow().getDecorView(), R.id.tvIDInfo).contains("李雷"));
        assertEquals("已受理", text(info.getWindow().getDecorView(), R.id.tvTradeStatus));
        assertTrue(text(info.getWindow().getDecorView(), R.id.tvFee).contains("120.00"));
        assertEquals("8.50", balance());
    }

    @Test
    public void simStoreListsTheCardsOfTheChosenOperator() {
        StoreActivity activity = Robolectric.buildActivity(StoreActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        View cards = activity.getSupportFragmentManager().getFragments().get(1).getView();
        RecyclerView list = ((PullToRefreshRecyclerView) cards.findViewById(R.id.refresh_view)).getRefreshableView();
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        assertEquals("8986110000000000001", text(row(list, 0), R.id.tvDate));
        assertEquals("丢失", text(row(list, 2), R.id.tvStatus));

        ((android.widget.Spinner) cards.findViewById(R.id.spinner_sys)).setSelection(2);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("8986010000000000002", text(row(list, 0), R.id.tvDate));
    }

    @Test
    public void openingAKindOfMessagesMarksThemRead() throws Exception {
        MessageKindListActivity kinds = Robolectric.buildActivity(MessageKindListActivity.class).setup().get();
        RecyclerView list = kinds.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View system = row(list, 0);
        assertEquals("系统消息", text(system, R.id.item_message_name));
        assertEquals(View.VISIBLE, system.findViewById(R.id.text_message_unread_count).getVisibility());
        system.performClick();
        Intent open = started(kinds, MessageListActivity.class);

        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class, open).setup().get();
        RecyclerView rows = ((PullToRefreshRecyclerView) messages.findViewById(R.id.refresh_view)).getRefreshableView();
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("系统将于今晚升级", text(row(rows, 0), R.id.text_message_receive_summary));

        MessageKindListActivity again = Robolectric.buildActivity(MessageKindListActivity.class).setup().get();
        RecyclerView reread = again.findViewById(R.id.recycler_view);
        waitFor(() -> reread.getAdapter().getItemCount() == 2);
        assertEquals(View.INVISIBLE, row(reread, 0).findViewById(R.id.text_message_unread_count).getVisibility());
        assertEquals(View.VISIBLE, row(reread, 1).findViewById(R.id.text_message_unread_count).getVisibility());
    }

    @Test
    public void shareListShowsItsCountsAndASharePicksItsCode() {
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_share_list);
        // the share, then the list's closing placeholder
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("分享数：3", text(row(list, 0), R.id.tv_shared_count));
        // The product share's trade counts come from the share server's own host.
        waitFor(() -> text(row(list, 0), R.id.trade_finish_count).matches("竣工数：\\d+"));
        row(list, 0).performLongClick();
        assertEquals("S01", XdData.getInstance().getSharedCode());
    }

    @Test
    public void anItemAddedToTheCartIsSettledOutOfIt() throws Exception {
        MarketItemBean item = gson.fromJson("{\"ITEM_CODE\": \"P100\", \"ITEM_PRICE\": 9900}", MarketItemBean.class);
        BuyZActivity buy = Robolectric.buildActivity(BuyZActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BuyZActivity.class).putExtra("group", item)).setup().get();
        waitFor(() -> "京东手机".equals(text(buy.getWindow().getDecorView(), R.id.tv_item_name)));
        click(buy.findViewById(R.id.btn_add_cart));
        waitFor(() -> buy.getSupportFragmentManager().findFragmentByTag("add") == null);

        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        RecyclerView list = cart.findViewById(R.id.rv_shop_cart);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("京东手机", text(row(list, 1), R.id.tv_product_name));
        row(list, 0).findViewById(R.id.check_product).performClick();
        assertTrue(cart.findViewById(R.id.btn_pay).isEnabled());
        click(cart.findViewById(R.id.btn_pay));
        pay("123456");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("P100", ((com.soltalor.bld.bean.market.shopcart.ShoppingCartListBean.ListBean)
                ((com.soltalor.bld.adapter.base.BaseRVAdapter<?>) list.getAdapter()).getLists().get(0)).getITEM_CODE());
        // the settled item's price (50.00) times its count (1) comes off the balance
        assertEquals("78.50", balance());
    }

    @Test
    public void aCartRowWhoseDeleteFailsComesBackAndSaysWhy() throws Exception {
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        RecyclerView list = cart.findViewById(R.id.rv_shop_cart);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // the session ends at the backend, so the swiped row's delete is refused
        String logout = RuntimeEnvironment.getApplication().getString(R.string.base_url) + "logout?token=" + XdData.getInstance().getToken();
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(logout).build()).execute().close();
        new ShoppingCartCallBack((ShopcartAdapter) list.getAdapter()).onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("京东号卡", text(row(list, 0), R.id.tv_product_name));
        assertEquals("登录状态已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRowLeftAfterASwipeIsCheckedAsItself() throws Exception {
        boolean[] added = new boolean[1];
        ShoppingCartBl.addCart("P100", "1", new JnRequest.BaseCallBack<ShopCartAddBean>() {
            @Override
            public void onSuccess(ShopCartAddBean data) {
                added[0] = true;
            }

            @Override
            public void onFailure(String failure) {
            }
        });
        waitFor(() -> added[0]);
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        RecyclerView list = cart.findViewById(R.id.rv_shop_cart);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        new ShoppingCartCallBack((ShopcartAdapter) list.getAdapter()).onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.check_product).performClick();
        assertEquals("P100", ((ShopcartAdapter) list.getAdapter()).getCheckedDataIndex().get(0).getITEM_CODE());
    }

    @Test
    public void theMarketsCartListAsksForTheCart() {
        List<String> asked = new ArrayList<>();
        RequestQueue.RequestFinishedListener<Object> sent = request -> asked.add(request.getUrl());
        JnReqQueue.getInstance().getRequestQueue().addRequestFinishedListener(sent);
        MarketBl.getCartItemList(new JnRequest.BaseCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
            }

            @Override
            public void onFailure(String failure) {
            }
        });
        waitFor(() -> !asked.isEmpty());
        JnReqQueue.getInstance().getRequestQueue().removeRequestFinishedListener(sent);
        assertTrue(asked.get(0), asked.get(0).contains("/itemshop/getCartItemList?"));
    }

    @Test
    public void jdCardOpensThroughItsSimCardToTheExpressAndListsTheTrade() throws Exception {
        OpenCardActivity activity = Robolectric.buildActivity(OpenCardActivity.class).setup().get();
        click(activity.findViewById(R.id.bSubmit));
        assertEquals("请先选择套餐", message());
        click(activity.findViewById(R.id.bSelectProduct));
        shadowOf(activity).receiveResult(started(activity, SelectProductActivity.class), Activity.RESULT_OK, new Intent()
                .putExtra("product", gson.fromJson("{\"PRODUCT_CODE\": \"P100\", \"PRODUCT_NAME\": \"畅享套餐\", \"TRADE_TYPE\": \"100\"}", ProductBean.class)));
        click(activity.findViewById(R.id.bSelectNumber));
        shadowOf(activity).receiveResult(started(activity, JDSelectNumberActivity.class), Activity.RESULT_OK, new Intent()
                .putExtra("number", gson.fromJson("{\"SERIAL_NUMBER\": \"13388886666\", \"CAN_USE\": true}", JdPhoneNumListBean.ListBean.class)));
        ((EditText) activity.findViewById(R.id.IdCardName)).setText("孙悟");
        ((EditText) activity.findViewById(R.id.IdCardNum)).setText("110101199202021234");
        click(activity.findViewById(R.id.bSubmit));

        Intent pick = started(activity, JDSelectSimCardActivity.class);
        String tradeNo = pick.getStringExtra("tradeNo");
        JDSelectSimCardActivity sims = Robolectric.buildActivity(JDSelectSimCardActivity.class, pick).setup().get();
        ListView cards = sims.findViewById(R.id.card_list);
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 2);
        cards.performItemClick(null, 0, 0);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(sims).getResultIntent());
        click(activity.findViewById(R.id.bSubmit));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.soltalor.bld.dialogfragment.SubmitOrderDiglog);

        JDTradeListActivity trades = Robolectric.buildActivity(JDTradeListActivity.class).setup().get();
        RecyclerView list = ((PullToRefreshRecyclerView) trades.findViewById(R.id.refresh_view)).getRefreshableView();
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        row(list, list.getAdapter().getItemCount() - 1).performClick();
        Intent open = started(trades, JDTradeInforActivity.class);
        assertEquals(tradeNo, open.getStringExtra("TRADE_NO"));
        JDTradeInforActivity info = Robolectric.buildActivity(JDTradeInforActivity.class, open).setup().get();
        waitFor(() -> "待发货".equals(text(info.getWindow().getDecorView(), R.id.tvTradeStatus)));
        String base = text(info.getWindow().getDecorView(), R.id.tvBase);
        assertTrue(base, base.contains("133-8888-6666") && base.contains("8986 1100 0000 0000 001") && base.contains("畅享套餐"));
        assertTrue(base, base.contains("最低消费 : 39.0") && base.contains("金额 : 50.0"));

        ((EditText) trades.findViewById(R.id.etSearch)).setText("8866");
        click(trades.findViewById(R.id.bSearch));
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }
}
