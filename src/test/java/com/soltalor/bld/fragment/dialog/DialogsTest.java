package com.soltalor.bld.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.lee.pullrefresh.ui.PullToRefreshExListView;
import com.lee.pullrefresh.ui.PullToRefreshRecyclerView;
import com.raldazo.jnlibs.fragment.ToastFragment;
import com.raldazo.jnlibs.single.JnReqQueue;
import com.raldazo.jnlibs.utils.JnTextUtils;
import com.soltalor.bld.Backend;
import com.soltalor.bld.R;
import com.soltalor.bld.XdData;
import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.broadband.AddressViewHolder;
import com.soltalor.bld.adapter.z.exaddress.ExAddressAdapter;
import com.soltalor.bld.base.BaseFragment;
import com.soltalor.bld.bean.BroadStandardAddressListBean;
import com.soltalor.bld.bean.adsl.CityListBean;
import com.soltalor.bld.bean.info.InformationDetailsBean;
import com.soltalor.bld.bean.me.LoginBean;
import com.soltalor.bld.dialogfragment.CancelDialogFragment;
import com.soltalor.bld.dialogfragment.z.AddressBottomDialogFragment;
import com.soltalor.bld.dialogfragment.z.DatePickerDialogFragment;
import com.soltalor.bld.dialogfragment.z.DateTimePickerDialog;
import com.soltalor.bld.dialogfragment.z.ExAddressListDialogFragment;
import com.soltalor.bld.dialogfragment.z.IDCheckDialogFragment;
import com.soltalor.bld.dialogfragment.z.InformationDialogFragment;
import com.soltalor.bld.dialogfragment.z.StandardListDialogFragment;
import com.soltalor.bld.dialogfragment.z.ToastDialogFragment;
import com.soltalor.bld.event.AddressCCEvent;
import com.soltalor.bld.network.Network;
import com.soltalor.bld.network.service.user.UserService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shared dialogs: pay password, progress, the brief toast, ID-check choice, trade cancel, the number
 * information sheet, the submit prompt, the date picker, the region sheet, the region list and the standard-address list.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /** A screen that opens the dialogs, as the business screens do. */
    public static class Host extends AppCompatActivity implements PayDialogFragment.PayActivity, IDCheckDialogFragment.IDChecker,
            ToastDialogFragment.SubmitActivity {
        String pwd;
        boolean submitted;
        String type;
        int chosen = -1;

        @Override
        public void pay(String pwd, String type) {
            this.pwd = pwd;
            this.type = type;
        }

        @Override
        public void chose(int which) {
            chosen = which;
        }

        @Override
        public void submitA() {
            submitted = true;
        }
    }

    private static Host host() {
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    @Test
    public void payDialogHandsPasswordToItsScreen() {
        Host host = host();
        PayDialogFragment.newInstance("adsl").show(host.getSupportFragmentManager(), "pay");
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("请输入支付密码", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(host.pwd);

        ((EditText) dialog.findViewById(R.id.edtTxt_password)).setText("123456");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("123456", host.pwd);
        assertEquals("adsl", host.type);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void progressDialogShowsItsMessageAndHolds() {
        Host host = host();
        ProgreeDialogFragment progress = ProgreeDialogFragment.newInstance("订单提交中", false);
        progress.show(host.getSupportFragmentManager(), "progress");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("订单提交中", ((TextView) dialog.findViewById(R.id.tv_progress_msg)).getText().toString());
        assertFalse(progress.isCancelable());
        progress.dismiss();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void toastFragmentShowsItsMessage() {
        Host host = host();
        ToastFragment.newInstance().showToast("已保存", host.getSupportFragmentManager());
        idle();
        ArrayList<View> shown = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(shown, "已保存", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }

    @Test
    public void idCheckDialogHandsTheChosenReader() {
        Host host = host();
        new IDCheckDialogFragment().show(host.getSupportFragmentManager(), "id");
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 1, 1);
        assertEquals(1, host.chosen);
    }

    @Test
    public void cancelDialogNeedsReasonThenCancelsAtBackend() throws Exception {
        logIn();
        Host host = host();
        final List<String> steps = new ArrayList<>();
        CancelDialogFragment cancel = CancelDialogFragment.newInstance("T0001");
        cancel.setCancelListener(new CancelDialogFragment.CancelListener() {
            @Override
            public void loading() {
                steps.add("loading");
            }

            @Override
            public void success() {
                steps.add("success");
            }

            @Override
            public void fail() {
                steps.add("fail");
            }
        });
        cancel.show(host.getSupportFragmentManager(), "cancel");
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(com.soltalor.jdtx.R.id.confirm).performClick();
        assertEquals("请填写撤单原因", ShadowToast.getTextOfLatestToast());
        assertTrue(steps.isEmpty());

        ((EditText) sheet.findViewById(R.id.cancel_reason)).setText("客户放弃");
        sheet.findViewById(com.soltalor.jdtx.R.id.confirm).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> steps.contains("success") || steps.contains("fail"));
        assertEquals("[loading, success]", steps.toString());
        assertEquals("撤单成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void informationSheetListsTheFilledFields() {
        Host host = host();
        InformationDetailsBean bean = new Gson().fromJson("{\"err\":0,\"desc\":\"查询成功\",\"data\":{\"custname\":\"张三\","
                + "\"billid\":\"13312345678\",\"is4g\":\"Y\",\"custcertcode\":\"110101199001011234\"}}", InformationDetailsBean.class);
        InformationDialogFragment.newInstance(bean, true).show(host.getSupportFragmentManager(), "info");
        idle();
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.rv_information);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals(6, rows.getAdapter().getItemCount());
    }

    @Test
    public void submitPromptSubmitsOnlyOnConfirm() {
        Host host = host();
        new ToastDialogFragment().show(host.getSupportFragmentManager(), "toast");
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(host.submitted);
        new ToastDialogFragment().show(host.getSupportFragmentManager(), "toast");
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(host.submitted);
    }

    @Test
    public void datePickerHandsThePickedTime() {
        Host host = host();
        final long[] picked = {0};
        DatePickerDialogFragment picker = new DatePickerDialogFragment();
        picker.setCallBack(new DateTimePickerDialog.OnDateTimeSetListener() {
            @Override
            public void onDateTimeSet(AlertDialog dialog, long date) {
                picked[0] = date;
            }
        });
        picker.show(host.getSupportFragmentManager(), "date");
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(Math.abs(System.currentTimeMillis() - picked[0]) < 120_000);
    }

    @Test
    public void standardAddressListLoadsFromBackendAndHandsThePick() throws Exception {
        logIn();
        Host host = host();
        final List<String> picked = new ArrayList<>();
        StandardListDialogFragment list = StandardListDialogFragment.newInstance(new AddressCCEvent("北京市", "西城区", "金融街街道"), "adsl");
        list.setListener(new BaseRVAdapter.OnRecyclerViewClickListener<BroadStandardAddressListBean.ListBean>() {
            @Override
            public void onRecyclerViewCLick(BroadStandardAddressListBean.ListBean item, int position) {
                picked.add(item.getRES_CODE());
            }
        });
        list.show(host.getSupportFragmentManager(), "addr");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        PullToRefreshRecyclerView rows = dialog.findViewById(R.id.refresh_view);
        waitFor(() -> rows.getRefreshableView().getAdapter().getItemCount() == 2);
        // the town's addresses, then those holding the word searched
        ((EditText) dialog.findViewById(R.id.edtTxt_addr)).setText("金融大街");
        dialog.findViewById(R.id.btn_search).performClick();
        waitFor(() -> rows.getRefreshableView().getAdapter().getItemCount() == 1);
        RecyclerView recycler = rows.getRefreshableView();
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("[A4]", picked.toString());
    }

    @Test
    public void standardAddressListPullsUpNoPageTwiceAndSearchesFromTheFirst() throws Exception {
        logIn();
        Host host = host();
        StandardListDialogFragment.newInstance(new AddressCCEvent("北京市", "西城区", "金融街街道"), "adsl")
                .show(host.getSupportFragmentManager(), "addr");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        PullToRefreshRecyclerView rows = dialog.findViewById(R.id.refresh_view);
        RecyclerView.Adapter adapter = rows.getRefreshableView().getAdapter();
        waitFor(() -> adapter.getItemCount() == 2);
        // the town's one page is shown: a finger pulling up adds no row
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 2000);
        final List<Object> answered = new ArrayList<>();
        RequestQueue.RequestFinishedListener<Object> done = answered::add;
        JnReqQueue.getInstance().getRequestQueue().addRequestFinishedListener(done);
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 1500, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 500, 500, 0));
        waitFor(() -> !answered.isEmpty());
        JnReqQueue.getInstance().getRequestQueue().removeRequestFinishedListener(done);
        assertEquals(2, adapter.getItemCount());
        // a search then asks for the first page of what it finds
        ((EditText) dialog.findViewById(R.id.edtTxt_addr)).setText("金融大街");
        dialog.findViewById(R.id.btn_search).performClick();
        waitFor(() -> adapter.getItemCount() == 1);
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    public void addressSheetListsRegionsAndHandsThePick() {
        Host host = host();
        List<CityListBean> regions = new ArrayList<>();
        for (String name : new String[]{"东城区", "西城区"}) {
            regions.add(new Gson().fromJson("{\"REGION_NAME\":\"" + name + "\"}", CityListBean.class));
        }
        final List<String> picked = new ArrayList<>();
        AddressBottomDialogFragment sheet = AddressBottomDialogFragment.newInstance(regions, "北京", "北京市");
        sheet.setAddressSelectListener(new AddressViewHolder.AddressSelectListener() {
            @Override
            public void selectPosition(int position, CityListBean cityListBean) {
                picked.add(position + ":" + cityListBean.getREGION_NAME());
            }
        });
        sheet.show(host.getSupportFragmentManager(), "address");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("北京", ((TextView) dialog.findViewById(R.id.tv_province)).getText().toString());
        RecyclerView rows = dialog.findViewById(R.id.recycler);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("[1:西城区]", picked.toString());
    }

    @Test
    public void regionListWalksThreeLevelsAndHandsTheAddress() throws Exception {
        logIn();
        Host host = host();
        BaseFragment screen = new BaseFragment();
        host.getSupportFragmentManager().beginTransaction().add(screen, "screen").commitNow();
        final List<String> picked = new ArrayList<>();
        ExAddressListDialogFragment regions = ExAddressListDialogFragment.newInstance("110000", "adsl");
        regions.setListener(new ExAddressAdapter.OnDialogClickListener<AddressCCEvent>() {
            @Override
            public void onClick(AddressCCEvent event) {
                picked.add(event.getCity() + "/" + event.getDistrict() + "/" + event.getTown());
            }
        });
        regions.show(screen.getChildFragmentManager(), "regions");
        idle();
        PullToRefreshExListView list = ShadowDialog.getLatestDialog().findViewById(R.id.ex_list);
        final ExpandableListView groups = list.getRefreshableView();
        waitFor(() -> groups.getExpandableListAdapter().getGroupCount() == 1);

        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)), 0);
        waitFor(() -> groups.isGroupExpanded(0) && groups.getExpandableListAdapter().getChildrenCount(0) == 2);
        View district = groups.getExpandableListAdapter().getChildView(0, 1, false, null, groups);
        district.findViewById(R.id.ll_item).performClick();
        final RecyclerView towns = district.findViewById(R.id.rv_list);
        waitFor(() -> towns.getVisibility() == View.VISIBLE && towns.getAdapter().getItemCount() == 2);
        towns.measure(0, 0);
        towns.layout(0, 0, 1000, 2000);
        towns.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("[北京市/西城区/金融街街道]", picked.toString());
    }

    @Test
    public void aRecycledRegionRowStartsClosedAndOpensOnOneTap() throws Exception {
        logIn();
        Host host = host();
        BaseFragment screen = new BaseFragment();
        host.getSupportFragmentManager().beginTransaction().add(screen, "screen").commitNow();
        ExAddressListDialogFragment regions = ExAddressListDialogFragment.newInstance("110000", "adsl");
        regions.show(screen.getChildFragmentManager(), "regions");
        idle();
        final ExpandableListView groups = ((PullToRefreshExListView) ShadowDialog.getLatestDialog().findViewById(R.id.ex_list)).getRefreshableView();
        waitFor(() -> groups.getExpandableListAdapter().getGroupCount() == 1);
        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)), 0);
        waitFor(() -> groups.isGroupExpanded(0) && groups.getExpandableListAdapter().getChildrenCount(0) == 2);
        View row = groups.getExpandableListAdapter().getChildView(0, 1, false, null, groups);
        row.findViewById(R.id.ll_item).performClick();
        final RecyclerView towns = row.findViewById(R.id.rv_list);
        waitFor(() -> towns.getVisibility() == View.VISIBLE);
        // the open row is reused for the other district: its town list starts closed, one tap loads it
        assertSame(row, groups.getExpandableListAdapter().getChildView(0, 0, false, row, groups));
        assertEquals(View.GONE, towns.getVisibility());
        row.findViewById(R.id.ll_item).performClick();
        waitFor(() -> towns.getVisibility() == View.VISIBLE && towns.getAdapter().getItemCount() > 0);
    }

    private static void logIn() throws Exception {
        Backend.start(RuntimeEnvironment.getApplication());
        LoginBean login = Network.create(UserService.class).doLogin("13800000000", JnTextUtils.md5("jdtx1234"), "").execute().body();
        XdData.getInstance().persistSession(login);
        XdData.getInstance().loadSession();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not met", condition.getAsBoolean());
    }
}
