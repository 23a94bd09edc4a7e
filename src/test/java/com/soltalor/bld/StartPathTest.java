package com.soltalor.bld;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.soltalor.bld.activity.MainActivity;
import com.soltalor.bld.activity.me.LoginActivity;
import com.soltalor.bld.activity.BannerInfoActivity;
import com.raldazo.jnlibs.view.JnProgressHUD;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start against the backend stand-in: launch, login, auto-login and the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    @Before
    public void startBackend() throws Exception {
        Backend.start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void launchWithoutSessionOpensLogin() {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertStarted(LoginActivity.class, launch);
        assertTrue(launch.isFinishing());
    }

    @Test
    public void launchLeftBeforeItsDelayOpensNothing() {
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void loginStoresSessionAndOpensMain() {
        LoginActivity login = login("13800000000", "jdtx1234");
        assertStarted(MainActivity.class, login);
        assertFalse(XdData.getInstance().getToken().isEmpty());
        assertEquals("张三", XdSession.getInstance().getUser().getUserRealName());
        assertTrue(XdData.getInstance().getBoolean("able_to_edit_address"));
    }

    @Test
    public void wrongPasswordShowsBackendError() {
        LoginActivity login = login("13800000000", "wrong");
        assertEquals("用户名或密码错误", dialogMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", XdData.getInstance().getToken());
    }

    @Test
    public void emptyFieldsAreRefused() {
        login("", "jdtx1234");
        assertEquals("请输入手机号或账号", dialogMessage());
        LoginActivity login = login("13800000000", "");
        assertEquals("请输入密码", dialogMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void autoLoginWithStoredSessionOpensMain() {
        login("13800000000", "jdtx1234");
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        waitFor(() -> shadowOf(launch).peekNextStartedActivity() != null);
        assertStarted(MainActivity.class, launch);
    }

    @Test
    public void autoLoginWithExpiredSessionOpensLogin() {
        XdData.getInstance().putString("token", "expired");
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        waitFor(() -> shadowOf(launch).peekNextStartedActivity() != null);
        assertStarted(LoginActivity.class, launch);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.soltalor.jdtx.user_need_login".equals(i.getAction())));
    }

    @Test
    public void mainScreenTabsAndReceiver() {
        login("13800000000", "jdtx1234");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(3, tabs.getTabCount());
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());

        // Only the app's own broadcasts reach the receiver.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof MainActivity.MainReceiver
                        && (w.flags & Context.RECEIVER_NOT_EXPORTED) != 0));
        XdData.getInstance().putBoolean("able_to_edit_address", false);
        main.sendBroadcast(new Intent("com.soltalor.jdtx.user_reload"));
        waitFor(() -> XdData.getInstance().getBoolean("able_to_edit_address"));
        assertTrue(XdData.getInstance().getBoolean("able_to_edit_address"));

        main.sendBroadcast(new Intent("com.soltalor.jdtx.user_need_login"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", XdData.getInstance().getToken());
        assertStarted(LoginActivity.class, main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeBannerOpensItsPage() {
        login("13800000000", "jdtx1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        android.view.ViewGroup banners = main.findViewById(R.id.view_pager);
        waitFor(() -> banners.getChildCount() > 0);
        // The banner's picture comes from the stand-in's image/getImage.
        android.widget.ImageView logo = banners.getChildAt(0).findViewById(R.id.ivLogo);
        waitFor(() -> logo.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        banners.getChildAt(0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(BannerInfoActivity.class.getName(), open.getComponent().getClassName());

        BannerInfoActivity banner = Robolectric.buildActivity(BannerInfoActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("欢迎", ((TextView) banner.getActionBar().getCustomView().findViewById(com.raldazo.jnlibs.R.id.tvAbTitle)).getText().toString());
        assertEquals("https://pull.example/banner/welcome.html", shadowOf((android.webkit.WebView) banner.findViewById(com.raldazo.jnlibs.R.id.webView)).getLastLoadedUrl());
    }

    /**
     * The start command finishes a flow that picks through other screens: the contract version picked in the product
     * list comes back to the sale form, and a step by id takes the view of the tab showing (YDDemoZ's renew tab
     * shares its number box's id with the broadband tab beside it).
     */
    @Test
    public void startHandsAPickBackAndStepsOnTheTabShowing() throws Exception {
        Activity form = start("edtTxt_account=13800000000;edtTxt_password=jdtx1234;bLogin;open=com.soltalor.bld.activity.phone.ContractPhoneActivity;裸机;裸机组;btn_select_product;合约机;合约版A");
        assertTrue(((TextView) form.findViewById(R.id.btn_select_product)).getText().toString().contains("合约版A"));
        assertEquals("月费99元", ((TextView) form.findViewById(R.id.tv_product_info)).getText().toString());

        // a new start: it logs in first, as the README's examples do
        Activity renew = start("edtTxt_account=13800000000;edtTxt_password=jdtx1234;bLogin;open=com.soltalor.bld.activity.adsl.YDDemoZActivity;宽带续费;edtTxt_serial_num=b02088776");
        for (android.support.v4.app.Fragment tab : ((android.support.v4.app.FragmentActivity) renew).getSupportFragmentManager().getFragments()) {
            TextView number = tab.getView().findViewById(R.id.edtTxt_serial_num);
            if (number != null) {
                assertEquals(tab instanceof com.soltalor.bld.fragment.z.BroadBandRenewFragment ? "b02088776" : "", number.getText().toString());
            }
        }
    }

    /**
     * A trade paid from its detail with a wrong pay password and then the right one is paid once (its 30.00 off the
     * balance); accepted, its 去激活 in the trade list enters the XiaoBai SDK.
     */
    @Test
    public void startPaysATradeFromItsDetailAndActivatesIt() throws Exception {
        Activity sdk = start("edtTxt_account=13800000000;edtTxt_password=jdtx1234;bLogin;我;订单查询;13312345678;bOperate;edtTxt_password=864200;支付;确认;bOperate;edtTxt_password=123456;支付;back;back;订单查询;去激活");
        assertEquals("com.ct.xb.LoadingActivity", sdk.getClass().getName());
        assertEquals("98.50", BusinessJobsTest.balance());
    }

    /**
     * A step by id types into the edit text of a SimpleInfoEditLayout: a bank card bound from the withdrawal is
     * listed among the user's cards.
     */
    @Test
    public void startTypesIntoALayoutsEditTextAndBindsABankCard() throws Exception {
        Activity banks = start("edtTxt_account=13800000000;edtTxt_password=jdtx1234;bLogin;open=com.soltalor.bld.activity.withdraw.WithDrawActivity;select_bank;create_bank_card;select_bank;建设银行;card_no=6217001234567890123;phone_num=13522223333;submit;确定");
        assertEquals("com.soltalor.bld.activity.withdraw.mybindbanks.MyBindBanksActivity", banks.getClass().getName());
        assertEquals(2, ((android.support.v7.widget.RecyclerView) banks.findViewById(R.id.band_list)).getAdapter().getItemCount());
    }

    /**
     * The start allows the permissions that a screen asks and the manifest holds, as a user would: the real-name
     * check's 本人图像采集 asks for the camera, then opens the face check.
     */
    @Test
    public void startAllowsTheCameraForTheFaceCheck() throws Exception {
        Activity face = start("edtTxt_account=13800000000;edtTxt_password=jdtx1234;bLogin;我;实名认证;本人图像采集");
        assertEquals(com.soltalor.bld.fp.OfflineFaceLivenessActivity.class, face.getClass());
    }

    /**
     * The real-name check reads the paired reader's card (found by a discovery, as in the start command) through the
     * SAM server and shows its 民族 by the card's nation code (03 回).
     */
    @Test
    @Config(shadows = {com.ralvivan.standin.ReaderLinks.Device.class, com.ralvivan.standin.ReaderLinks.Socket.class,
            com.ralvivan.standin.ReaderLinks.Adapter.class, com.ralvivan.standin.ReaderLinks.RealSleep.class})
    public void startReadsTheCardsNationIntoTheRealNameCheck() throws Exception {
        System.setProperty("card", "马晓燕,2,03,19900506,宁波市海曙区中山西路9号,330203199005060023,海曙分局,20170101,20370101");
        Activity check = start("edtTxt_account=13800000000;edtTxt_password=jdtx1234;bLogin;我;item_authentication;读取身份证;蓝牙读取;选择设备;SR-BT-0001;开始读取;应用");
        android.view.ViewGroup row = (android.view.ViewGroup) check.findViewById(R.id.ethnicity_title).getParent();
        assertEquals("回", ((TextView) row.getChildAt(row.indexOfChild(check.findViewById(R.id.ethnicity_title)) + 1)).getText().toString());
    }

    /**
     * The hot-number business takes the read card's holder as the customer: after the read its 确认信息 (for an ID
     * typed by hand, which would send the box's "姓名 : " text) is off, and the order names the holder alone.
     */
    @Test
    @Config(shadows = {com.ralvivan.standin.ReaderLinks.Device.class, com.ralvivan.standin.ReaderLinks.Socket.class,
            com.ralvivan.standin.ReaderLinks.Adapter.class, com.ralvivan.standin.ReaderLinks.RealSleep.class})
    public void startOrdersAHotNumberForTheReadCardsHolder() throws Exception {
        System.setProperty("card", "马晓燕,2,03,19900506,宁波市海曙区中山西路9号,330203199005060027,海曙分局,20170101,20370101");
        Activity business = start("edtTxt_account=13800000000;edtTxt_password=jdtx1234;bLogin;open=com.soltalor.bld.activity.z.hotnumber.HotNumberActivity;13399999999;靓号;靓号套餐;8986110000000000101;读取身份证;蓝牙;选择设备;SR-BT-0001;开始读取;应用;我已阅读并同意入网协议;提交");
        assertFalse(business.findViewById(R.id.finish_input).isEnabled());
        android.support.v4.app.DialogFragment order = (android.support.v4.app.DialogFragment) ((android.support.v4.app.FragmentActivity) business).getSupportFragmentManager().findFragmentByTag("open_submit");
        assertTrue(((TextView) order.getView().findViewById(R.id.tvInfo)).getText().toString().contains("身份证姓名 : 马晓燕"));
    }

    /**
     * The hot number sold with its 靓号合约 product (130, phonenumbercontract/submitTrade) takes the product's fee,
     * names the product in the trade's detail and leaves the hot-number list.
     */
    @Test
    @Config(shadows = {com.ralvivan.standin.ReaderLinks.Device.class, com.ralvivan.standin.ReaderLinks.Socket.class,
            com.ralvivan.standin.ReaderLinks.Adapter.class, com.ralvivan.standin.ReaderLinks.RealSleep.class})
    public void startSellsAHotNumberWithItsContractProduct() throws Exception {
        System.setProperty("card", "李逵,1,01,19880215,杭州市滨江区江南大道100号,330108198802150019,滨江分局,20180101,20380101");
        Activity trade = start("edtTxt_account=13800000000;edtTxt_password=jdtx1234;bLogin;open=com.soltalor.bld.activity.z.hotnumber.HotNumberActivity;15377778888;靓号合约;靓号合约套餐;8986110000000000101;提交;蓝牙;选择设备;SR-BT-0001;开始读取;应用;我已阅读并同意入网协议;提交;etPassword=123456;bSubmit;立即提交");
        assertTrue(((TextView) trade.findViewById(R.id.tvBase)).getText().toString().contains("产品 : 靓号合约套餐"));
        assertEquals("28.50", BusinessJobsTest.balance());
        com.soltalor.bld.activity.z.hotnumber.HotNumberActivity list = Robolectric.buildActivity(com.soltalor.bld.activity.z.hotnumber.HotNumberActivity.class).setup().get();
        android.support.v7.widget.RecyclerView numbers = ((com.lee.pullrefresh.ui.PullToRefreshRecyclerView) list.findViewById(R.id.refresh_view)).getRefreshableView();
        waitFor(() -> numbers.getAdapter().getItemCount() > 0);
        java.util.List<?> left = ((com.soltalor.bld.adapter.base.BaseRVAdapter<?>) numbers.getAdapter()).getLists();
        assertEquals(2, left.size());
        for (Object number : left) {
            assertFalse("15377778888".equals(((com.soltalor.bld.bean.home.common.NumberBean) number).getSERIAL_NUMBER()));
        }
    }

    /**
     * The 联通 bind-card hot product (610) is sold for the picked number: its fee is taken, and the trade keeps the
     * product, the number, the operator, the ID and the fee.
     */
    @Test
    @Config(shadows = {com.ralvivan.standin.ReaderLinks.Device.class, com.ralvivan.standin.ReaderLinks.Socket.class,
            com.ralvivan.standin.ReaderLinks.Adapter.class, com.ralvivan.standin.ReaderLinks.RealSleep.class})
    public void startSellsTheUnicomBindCardHotProductForItsFee() throws Exception {
        System.setProperty("card", "顾大嫂,2,01,19880916,杭州市上城区解放路66号,330102198809160051,上城分局,20160101,20360101");
        Activity trade = start("edtTxt_account=13800000000;edtTxt_password=jdtx1234;bLogin;open=com.soltalor.bld.activity.z.hotnumber.HotNumberActivity;18966668888;联通绑卡;联通绑卡套餐;8986010000000000101;读取身份证;蓝牙;选择设备;SR-BT-0001;开始读取;应用;我已阅读并同意入网协议;提交;etPassword=123456;bSubmit;立即提交");
        String base = ((TextView) trade.findViewById(R.id.tvBase)).getText().toString();
        assertTrue(base, base.contains("运营商 : 联通") && base.contains("产品 : 联通绑卡套餐") && base.contains("189-6666-8888"));
        assertTrue(((TextView) trade.findViewById(R.id.tvIDInfo)).getText().toString().contains("330102198809160051"));
        assertTrue(((TextView) trade.findViewById(R.id.tvFee)).getText().toString().contains("99.00"));
        assertEquals("29.50", BusinessJobsTest.balance());
    }

    /**
     * A step on a greyed control takes no tap, as a finger's doesn't, and the run goes on: J1003 paid once, its
     * detail's greyed 下一步 says so, and the step after it goes back to the trade list.
     */
    @Test
    public void startTakesNoTapOnAGreyedControlAndGoesOn() throws Exception {
        Activity[] list = new Activity[1];
        String text = printedBy(() -> list[0] = start("edtTxt_account=13800000000;edtTxt_password=jdtx1234;bLogin;open=com.soltalor.bld.activity.jdtrade.JDTradeListActivity;J1003;btn_submit;edtTxt_password=123456;确定;back;搜索;J1003;btn_submit;back"));
        assertEquals(com.soltalor.bld.activity.jdtrade.JDTradeListActivity.class, list[0].getClass());
        assertTrue(text.contains("Input: btn_submit\nNot enabled: btn_submit\nInput: back\n"));
        assertEquals("29.50", BusinessJobsTest.balance());
    }

    /**
     * A Snackbar that a step shows is printed after that step, as a toast is: the fusion form's refusal of a
     * ten-digit old number.
     */
    @Test
    public void startPrintsTheSnackbarThatAStepShows() throws Exception {
        String text = printedBy(() -> start("edtTxt_account=13800000000;edtTxt_password=jdtx1234;bLogin;首页;open=com.soltalor.bld.activity.adsl.FusionActivity;edtTxt_community_pre=丰盛小区;edit_buildingNumber=7号楼1单元;edit_address_input=丰盛胡同12号;spinner_region=西城区;edtTxt_old_number=1397654321;btn_pre_submit"));
        assertTrue(text, text.contains("Input: btn_pre_submit\nSnackbar:\n  [1397654321]格式不正确\n"));
    }

    /**
     * What the start prints while that runs.
     */
    private static String printedBy(java.util.concurrent.Callable<?> run) throws Exception {
        java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
        java.io.PrintStream out = System.out;
        System.setOut(new java.io.PrintStream(printed, true, "UTF-8"));
        try {
            run.call();
        } finally {
            System.setOut(out);
        }
        return printed.toString("UTF-8");
    }

    /**
     * Runs the start command with those steps and gives the screen it ends on.
     */
    private static Activity start(String steps) throws Exception {
        System.setProperty("input", steps);
        System.setProperty("run.seconds", "2");
        try {
            Start start = new Start();
            start.start();
            return start.shown.getLast();
        } finally {
            System.clearProperty("input");
            System.clearProperty("run.seconds");
            System.clearProperty("card");
        }
    }

    private static LoginActivity login(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtTxt_account)).setText(account);
        ((EditText) login.findViewById(R.id.edtTxt_password)).setText(password);
        login.findViewById(R.id.bLogin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null
                || (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof JnProgressHUD)));
        return login;
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        TextView message = dialog.findViewById(android.R.id.message);
        return message.getText().toString();
    }

    private static void assertStarted(Class<?> expected, Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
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
