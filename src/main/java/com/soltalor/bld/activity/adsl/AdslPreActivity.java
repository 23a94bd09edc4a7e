/*
 * Collects a community name, door number and address for a broadband pre-order and submits it as a
 * pre-acceptance trade. onCreate sets up the toolbar and two spinners, then loadData fills the
 * systems spinner. Selecting a system sets sysCode and calls refreshRegionList, which fetches the
 * province, eparchy and city list for that system and refills the regions spinner. Picking a
 * region stores its code in region. onViewClicked checks three required fields and sends the
 * collected codes and texts. On success it opens TradeInfoActivity with the returned trade number
 * and closes this screen.
 */
package com.soltalor.bld.activity.adsl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.cleanableedittext.layout.CleanableEditTextLayout;
import com.soltalor.bld.FlavorConfig;
import com.soltalor.bld.R;
import com.soltalor.bld.activity.me.TradeInfoActivity;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.adsl.CityListBean;
import com.soltalor.bld.bean.adsl.twostep.TwoStepInitBean;
import com.soltalor.bld.bean.adsl.twostep.presubmit.SinglePreTradeBean;
import com.soltalor.bld.bl.BroadBandBl;
import com.raldazo.jnlibs.single.JnRequest;

import java.util.List;

/**
 * 宽带预订页面
 */

public class AdslPreActivity extends BaseActivity {
    @BindView(com.soltalor.jdtx.R.id.tool_bar)
    Toolbar toolBar;
    @BindView(com.soltalor.jdtx.R.id.submit)
    Button submit;
    @BindView(R.id.province_title)
    TextView provinceTitle;
    @BindView(R.id.province_content)
    TextView provinceContent;
    @BindView(R.id.div_province_city)
    View divProvinceCity;
    @BindView(R.id.city_title)
    TextView cityTitle;
    @BindView(R.id.city_content)
    TextView cityContent;
    @BindView(R.id.div_region_city)
    View divRegionCity;
    @BindView(R.id.region_title)
    TextView regionTitle;
    @BindView(R.id.regions)
    Spinner regions;
    @BindView(R.id.door_one)
    EditText doorOne;
    @BindView(R.id.community_layout)
    CleanableEditTextLayout communityLayout;
    @BindView(R.id.door_number)
    EditText doorNumber;
    @BindView(R.id.door_layout)
    CleanableEditTextLayout doorLayout;
    @BindView(R.id.address)
    EditText address;
    @BindView(R.id.address_layout)
    CleanableEditTextLayout addressLayout;
    @BindView(R.id.remark)
    EditText remark;

    /**
     * Backs the regions spinner. It is refilled from the same list stored in regionListRes, so
     * spinner positions match list indexes.
     */
    private ArrayAdapter<CityListBean> citysAdapter;
    private ArrayAdapter<String> sysAdapter;
    /**
     * provinceCode and eparchyCode come from the last successful init response. region comes from
     * the regions spinner and sysCode from the systems spinner. Each stays null until its source
     * has produced a value, and onViewClicked sends them as they are.
     */
    private String provinceCode;
    private List<CityListBean> regionListRes;//地市返回形式
    private String region;
    private String eparchyCode;
    private String sysCode;
    @BindView(R.id.systems)
    Spinner systems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broad_band_pre);
        ButterKnife.bind(this);
        toolBar.setTitle(getTitle());
        toolBar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolBar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // ArrayAdapter shows each CityListBean by its toString() in the dropdown.
        citysAdapter = new ArrayAdapter<CityListBean>(this, android.R.layout.simple_spinner_dropdown_item);
        regions.setAdapter(citysAdapter);
        regions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Skips positions outside regionListRes and null entries. For example, with a
                // 3-item list, position 3 is ignored and region keeps its previous value.
                if (regionListRes != null && regionListRes.size() > position && regionListRes.get(position) != null) {
                    region = regionListRes.get(position).getREGION_CODE();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        sysAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item);
        systems.setAdapter(sysAdapter);
        systems.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A position below FlavorConfig.SYS.SYSCODES.length takes the ADSL_SYSCODES entry
                // at that index. Any other position takes the last ADSL_SYSCODES entry.
                if (FlavorConfig.SYS.SYSCODES.length > position) {
                    sysCode = FlavorConfig.SYS.ADSL_SYSCODES[position];
                } else {
                    sysCode = FlavorConfig.SYS.ADSL_SYSCODES[FlavorConfig.SYS.ADSL_SYSCODES.length - 1];
                }
                // Every system change re-requests the page data, so the province, city and region
                // list follow the chosen system.
                refreshRegionList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        loadData();
    }

    /**
     * Replaces the system names and selects position 0, so the spinner listener can set sysCode
     * and start the first region load.
     */
    private void loadData() {
        sysAdapter.clear();
        sysAdapter.addAll(FlavorConfig.SYS.ADSL_SYSNAMES);
        systems.setSelection(0);
    }

    private void refreshRegionList() {
        // With no system code there is no request, and the region list keeps whatever it showed
        // before.
        if(TextUtils.isEmpty(sysCode)){
            return;
        }
        BroadBandBl.adslInitPage(sysCode, new JnRequest.BaseCallBack<TwoStepInitBean>() {
            @Override
            public void onSuccess(TwoStepInitBean result) {
                // Both the list field and the adapter are replaced, and clear runs before addAll,
                // so entries do not pile up across system changes. region is not reset here; it
                // changes only when the regions spinner reports a selection.
                regionListRes = result.getCityList();
                citysAdapter.clear();
                citysAdapter.addAll(regionListRes);
                provinceCode = result.getProvinceCode();
                provinceContent.setText(result.getProvinceName());
                cityContent.setText(result.getEparchyName());
                eparchyCode = result.getEparchyCode();
            }

            @Override
            public void onFailure(String errorMsg) {
                // On failure only a toast is shown, and the previous codes and list remain in
                // place.
                showToast(errorMsg);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        Log.d("aaaa", "onOptionsItemSelected: " + i);
        // The toolbar's up button closes the screen. Every other item goes to the superclass.
        if (i == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The fields are checked in order and the first empty one shows its toast and stops, so at
     * most one message appears per tap. The remark is optional and may be sent empty.
     */
    @OnClick(com.soltalor.jdtx.R.id.submit)
    public void onViewClicked() {
        //小区名
        String door1 = doorOne.getText().toString();
        if (TextUtils.isEmpty(door1)) {
            showToast("请输入小区名");
            return;
        }
        //门牌号
        String door2 = doorNumber.getText().toString();
        if (TextUtils.isEmpty(door2)) {
            showToast("请输入门牌号");
            return;
        }
        //蓝牌地址
        String addr = address.getText().toString();
        if (TextUtils.isEmpty(addr)) {
            showToast("请输入蓝牌地址");
            return;
        }
        // Each callback calls hideLoading first, so the indicator ends on both success and
        // failure.
        showLoading();
        //提交前置预受理单
        BroadBandBl.adslSubmitPreTrade(sysCode, provinceCode, eparchyCode, region, door1, addr, door2, remark.getText().toString(), new JnRequest.BaseCallBack<SinglePreTradeBean>() {
            @Override
            public void onSuccess(SinglePreTradeBean result) {
                hideLoading();
                Intent intent = new Intent(AdslPreActivity.this,TradeInfoActivity.class);
                intent.putExtra("tradeNo",result.getTRADE_NO());
                startActivity(intent);
                // Finishing after startActivity means going back from the trade page skips this
                // form.
                finish();
            }

            @Override
            public void onFailure(String errorMsg) {
                hideLoading();
                showToast(errorMsg);
            }
        });
    }
}
