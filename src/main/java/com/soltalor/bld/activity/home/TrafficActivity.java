/*
 * Lets the user pick a product for a system code, enter a number (and a password when the product
 * asks for one), then pay and open the resulting trade. Products for the selected code load
 * through TrafficBl.getProductList on pull-to-refresh or a tap in the sys grid, and the first
 * product's code, description and password flag seed the shared trafficParams map. EventBus events
 * update that same map with the chosen product, serial number and password, and the fab checks it
 * before showing PayDialogFragment. The pay() callback then adds the pay password, sysCode and
 * remark and submits the whole map with TrafficBl.submitTrade.
 */
package com.soltalor.bld.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltalor.bld.FlavorConfig;
import com.soltalor.bld.activity.me.TradeInfoActivity;
import com.soltalor.bld.adapter.SysAdapter;
import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.traffic.TrafficAdapter;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.SysListBean;
import com.soltalor.bld.bean.traffic.TrafficListBean;
import com.soltalor.bld.bean.traffic.TrafficTradeBean;
import com.soltalor.bld.bl.CommonBl;
import com.soltalor.bld.bl.TrafficBl;
import com.soltalor.bld.event.SerialNumberEvent;
import com.soltalor.bld.event.SerialPassWordEvent;
import com.soltalor.bld.event.SysSelectorEvent;
import com.soltalor.bld.event.TrafficEvent;
import com.soltalor.bld.fragment.dialog.PayDialogFragment;
import com.soltalor.bld.fragment.dialog.ProgreeDialogFragment;
import com.soltalor.bld.widget.AutoRefreshSwipeRefreshLayout;
import com.soltalor.jdtx.R;
import com.raldazo.jnlibs.single.JnRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrafficActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, PayDialogFragment.PayActivity {
    @BindView(com.soltalor.bld.R.id.toolbar_traffic)
    Toolbar toolbarTraffic;
    @BindView(com.soltalor.bld.R.id.rv_traffic)
    RecyclerView rvTraffic;
    @BindView(com.soltalor.bld.R.id.swp_traffic)
    AutoRefreshSwipeRefreshLayout swpTraffic;
    @BindView(com.soltalor.bld.R.id.fab)
    Button fab;
    @BindView(com.soltalor.bld.R.id.recycler_sys)
    RecyclerView recyclerSys;
    private TrafficAdapter mTrafficAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Request parameters for submitTrade, filled in across several callbacks: productCode,
     * sysCode, serialNumber, serialNumberPassWord, payPwd and remark. Each put overwrites the
     * earlier value for its key.
     */
    private Map<String, String> trafficParams;
    private SysAdapter sysAdapter;
    /**
     * Used by pull-to-refresh and sent as sysCode in pay(). SysSelectorEvent and a tap in the sys
     * grid change it.
     */
    private String sysCodeDefault = FlavorConfig.SYS.SYSCODES[0];
    @BindView(R.id.etRemark)
    EditText etRemark;
    /**
     * True when the selected product's IF_NEED_PASSWORD reads as "1". onClick then also requires a
     * non-empty serialNumberPassWord.
     */
    private boolean ifNeedPassWord=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.soltalor.bld.R.layout.activity_traffic);
        ButterKnife.bind(this);
        // Registered here so the @Subscribe methods below receive TrafficEvent, SysSelectorEvent
        // and the serial number and password events.
        EventBus.getDefault().register(this);

        toolbarTraffic.setTitle("流量包");
        toolbarTraffic.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbarTraffic);
        toolbarTraffic.setNavigationIcon(com.soltalor.bld.R.mipmap.back);
        toolbarTraffic.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTrafficAdapter = new TrafficAdapter();
        // Two columns; the span lookup below lets some items fill a whole row.
        gridLayoutManager = new GridLayoutManager(this, 2);
        // The first item and view types 3 and 4 take the full row width
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: position 0 returns 2 and fills its row, while two items of view type 0
                // at positions 5 and 6 return 1 each and share a row.
                if (position == 0) {
                    return 2;
                } else {
                    switch (mTrafficAdapter.getItemViewType(position)) {
                        case 3:
                            return 2;
                        case 4:
                            return 2;
                        default:
                            return 1;
                    }
                }
            }
        });
        trafficParams = new HashMap<>();

        gridLayoutManager.setSmoothScrollbarEnabled(true);
        gridLayoutManager.setAutoMeasureEnabled(true);
        rvTraffic.setLayoutManager(gridLayoutManager);
        rvTraffic.setNestedScrollingEnabled(false);
        rvTraffic.setHasFixedSize(true);
        rvTraffic.setAdapter(mTrafficAdapter);

        initSysAdapter();

        // The sys grid is hidden when exactly one code comes back and shown for any other count,
        // including zero. A null list leaves visibility as it was, and a failure is ignored.
        CommonBl.getSYSList(new JnRequest.BaseCallBack<SysListBean>() {
            @Override
            public void onSuccess(SysListBean data) {

                if (data.getList() != null) {
                    sysAdapter.refresh(data.getList());
                    if(data.getList().size()!=1)
                    {recyclerSys.setVisibility(View.VISIBLE);}else recyclerSys.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String errMsg) {

            }
        });
        // Starts the first refresh; the listener set next makes each later pull call
        // refresh(sysCodeDefault).
        swpTraffic.autoRefresh();
        swpTraffic.setOnRefreshListener(this);
    }

    private void initSysAdapter() {
        sysAdapter = new SysAdapter();
        // Preselects position 0 before any code list has arrived.
        sysAdapter.setSelectPosition(0);
        sysAdapter.setListener(new BaseRVAdapter.OnRecyclerViewClickListener<SysListBean.SysBean>() {
            @Override
            public void onRecyclerViewCLick(SysListBean.SysBean sysBean, int position) {
                // Loads products for the tapped code and makes it sysCodeDefault, so a later
                // pull-to-refresh or pay() uses the tapped code.
                sysCodeDefault = sysBean.getCODE_KEY();
                refresh(sysBean.getCODE_KEY());
                sysAdapter.setSelectPosition(position);

            }
        });
        // Four columns with dividers in both directions. This local manager is separate from the
        // gridLayoutManager field used by rvTraffic.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        gridLayoutManager.setAutoMeasureEnabled(true);
        recyclerSys.setLayoutManager(gridLayoutManager);
        recyclerSys.setNestedScrollingEnabled(false);
        recyclerSys.setHasFixedSize(true);
        recyclerSys.setAdapter(sysAdapter);
        recyclerSys.addItemDecoration(new DividerItemDecoration(this, GridLayoutManager.HORIZONTAL));
        recyclerSys.addItemDecoration(new DividerItemDecoration(this, GridLayoutManager.VERTICAL));


    }

    /**
     * Runs on the main thread because it changes the adapter. Records the tapped product's
     * position and description and overwrites productCode and sysCode; pay() later replaces
     * sysCode with sysCodeDefault.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrafficEvent(TrafficEvent event) {
        mTrafficAdapter.setCurrentPosition(event.getPosition());
        mTrafficAdapter.setDesc(event.getBean().getPRODUCT_APP_DESC());
        trafficParams.put("productCode", event.getBean().getPRODUCT_CODE());
        trafficParams.put("sysCode", event.getBean().getSYS_CODE());
        if(event==null||event.getBean()==null||event.getBean().getATTR_MAP()==null)return;

        // String.valueOf turns the flag into text, so only a value printing as "1" turns password
        // entry on; every other value turns it off. The adapter gets the same flag so it can match
        // the activity.
        switch (String.valueOf(event.getBean().getATTR_MAP().getIF_NEED_PASSWORD()))
        {
            case "1":
                ifNeedPassWord=true;
                mTrafficAdapter.setIfNeedPassWord(true);
                break;
            default:
                ifNeedPassWord=false;
                mTrafficAdapter.setIfNeedPassWord(false);
                break;
        }

    }

    /**
     * Uses the default thread mode, so it runs on the posting thread. The stored code is what
     * later pulls and pay() send.
     */
    @Subscribe
    public void onSysSelectorEvent(SysSelectorEvent event) {
        sysCodeDefault = event.getEvent();
        swpTraffic.autoRefresh();

    }

    /**
     * A null or empty number is stored as "", which onClick's isEmpty check rejects the same as a
     * missing key.
     */
    @Subscribe
    public void onSerialNumberEvent(SerialNumberEvent event) {
        if (!TextUtils.isEmpty(event.getSerialNumber())) {
            trafficParams.put("serialNumber", event.getSerialNumber());
        } else {
            trafficParams.put("serialNumber", "");
        }
    }

    /**
     * Same rule as the number: null or empty becomes "", which fails onClick's check when a
     * password is required.
     */
    @Subscribe
    public void onSerialPasswordEvent(SerialPassWordEvent event) {
        if (!TextUtils.isEmpty(event.getPassword())) {
            trafficParams.put("serialNumberPassWord", event.getPassword());
        } else {
            trafficParams.put("serialNumberPassWord", "");
        }
    }

    /**
     * Loads products for sysCode and resets the selection from the first product: its code,
     * description and password flag. On a null or empty list the fab is hidden, productCode
     * becomes "" and the adapter is emptied.
     */
    private void refresh(String sysCode) {

        TrafficBl.getProductList(sysCode, new JnRequest.BaseCallBack<TrafficListBean>() {
            @Override
            public void onSuccess(TrafficListBean data) {
                // The spinner is stopped in both success and failure paths.
                swpTraffic.setRefreshing(false);
                if (data.getList() != null && data.getList().size() > 0) {

                    mTrafficAdapter.onRefresh(data.getList());
                    fab.setVisibility(View.VISIBLE);
                    trafficParams.put("productCode", data.getList().get(0).getPRODUCT_CODE());
                    if (!TextUtils.isEmpty(data.getList().get(0).getPRODUCT_APP_DESC()))
                        mTrafficAdapter.setDesc(data.getList().get(0).getPRODUCT_APP_DESC());
                    else mTrafficAdapter.setDesc("");
                    // When ATTR_MAP is null, ifNeedPassWord keeps its previous value, and that old
                    // value is still passed to the adapter below.
                    if (data.getList().get(0).getATTR_MAP() != null)
                        switch (String.valueOf(data.getList().get(0).getATTR_MAP().getIF_NEED_PASSWORD())) {
                            case "1":
                                ifNeedPassWord = true;
                                break;
                            default:
                                ifNeedPassWord = false;
                                break;
                        }
                    mTrafficAdapter.setIfNeedPassWord(ifNeedPassWord);
                } else {
                    fab.setVisibility(View.INVISIBLE);
                    trafficParams.put("productCode", "");
                    mTrafficAdapter.onRefresh(new ArrayList<>());
                    showSnack(toolbarTraffic,"无流量套餐可选");
                }
            }

            @Override
            public void onFailure(String errMsg) {
                swpTraffic.setRefreshing(false);
                showToast(errMsg);
            }
        });

    }

    @Override
    public void onRefresh() {
        refresh(sysCodeDefault);
    }

    /**
     * Checks in order: a non-empty serialNumber first, then a password only when the selected
     * product needs one. Only when both pass is PayDialogFragment shown; pay() is this activity's
     * PayActivity callback.
     */
    @OnClick(com.soltalor.bld.R.id.fab)
    public void onClick() {
        if (TextUtils.isEmpty(trafficParams.get("serialNumber"))) {
            showSnack(toolbarTraffic, "请正确输入号码");
        } else {
            if(ifNeedPassWord&&TextUtils.isEmpty(trafficParams.get("serialNumberPassWord"))) showSnack(toolbarTraffic, "请正确输入密码");
            else PayDialogFragment.newInstance("").show(getSupportFragmentManager(), "traffic");
        }
    }

    /**
     * Shows a non-cancelable-looking progress dialog, adds the last parameters and submits the
     * whole map. sysCode always becomes sysCodeDefault here, whatever a TrafficEvent stored.
     */
    @Override
    public void pay(String payPwd, String mutualKey) {
        final ProgreeDialogFragment fragment = ProgreeDialogFragment.newInstance("流量购买中", false);
        fragment.show(getSupportFragmentManager(), "traffic");

        trafficParams.put("payPwd", payPwd);
        trafficParams.put("sysCode", sysCodeDefault);
        trafficParams.put("remark",etRemark.getText().toString());

        TrafficBl.submitTrade(trafficParams, new JnRequest.BaseCallBack<TrafficTradeBean>() {
            @Override
            public void onSuccess(final TrafficTradeBean data) {
                // After a 1000 ms delay the dialog is dismissed, TradeInfoActivity opens with
                // TRADE_NO under the key "tradeNo", and this activity finishes so it is not left
                // in the back stack.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.dismiss();
                        Intent intent = new Intent(TrafficActivity.this, TradeInfoActivity.class);
                        intent.putExtra("tradeNo", data.getTRADE_NO());
                        startActivity(intent);
                        finish();
                    }
                }, 1000L);

            }

            @Override
            public void onFailure(String errMsg) {
                // On failure the dialog closes at once and trafficParams stays filled, so a retry
                // reuses the number, product and remark.
                fragment.dismiss();
                showToast(errMsg);
            }
        });


    }
}
