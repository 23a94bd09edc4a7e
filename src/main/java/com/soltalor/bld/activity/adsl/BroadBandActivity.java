/*
 * Lets the user choose a system and a business type, shows the matching input fragment inside
 * business_content, and submits a pre-acceptance trade. Both spinners store their selection and
 * call configBusiness. configBusiness picks a fragment from whether systermCode is "MOBILE" and
 * from the business text, reusing any fragment found by its tag. The fields it assigns are read by
 * onViewClicked. For non-MOBILE systems, onViewClicked asks the address fragment or the fusion
 * fragment for checked data and calls BroadBandBl. On success it opens TradeInfoActivity with the
 * trade number.
 */
package com.soltalor.bld.activity.adsl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltalor.bld.FlavorConfig;
import com.soltalor.bld.R;
import com.soltalor.bld.activity.me.TradeInfoActivity;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.adsl.twostep.fusion.pre.FusionPreSubmitBean;
import com.soltalor.bld.bean.adsl.twostep.presubmit.SinglePreTradeBean;
import com.soltalor.bld.bl.BroadBandBl;
import com.soltalor.bld.fragment.z.fusion.fragment.BroadBandInputAddressFragment;
import com.soltalor.bld.fragment.z.fusion.fragment.BroadBandInputAdslInforFragment;
import com.soltalor.bld.fragment.z.fusion.fragment.MobileAdslFragment;
import com.soltalor.bld.fragment.z.fusion.fragment.MobileFusionFragment;
import com.soltalor.bld.fragment.z.fusion.fragment.MobileRenewFragment;
import com.soltalor.bld.fragment.z.fusion.fragment.NonMobileFusionFragment;
import com.raldazo.jnlibs.single.JnRequest;

/**
 * 宽带综合页面
 * 预开户（家宽，融合）
 * 续费（移动宽带）
 */

public class BroadBandActivity extends BaseActivity {

    /**
     * Each tag names one fragment in the FragmentManager. configBusiness looks a tag up first and
     * only creates a fragment when none carries it.
     */
    private static final String TAG_ADDRESS_INPUT = "TAG_ADDRESS_INPUT";
    private static final String TAG_MOBILE_BUSINESS = "TAG_MOBILE_BUSINESS";
    private static final String TAG_MOBILE_FUSION = "TAG_MOBILE_FUSION";
    private static final String TAG_MOBILE_RENEW = "TAG_MOBILE_RENEW";//移动续费
    private static final String TAG_FUSION = "TAG_FUSION";//融合



    @BindView(R.id.sys_title)
    TextView sysTitle;
    @BindView(R.id.systems)
    Spinner systems;
    @BindView(R.id.business_title)
    TextView businessTitle;
    @BindView(R.id.businesses)
    Spinner businesses;
    @BindView(R.id.business_content)
    FrameLayout businessContent;
    @BindView(R.id.remark)
    EditText remark;
    @BindView(com.soltalor.jdtx.R.id.submit)
    Button submit;
    @BindView(com.soltalor.jdtx.R.id.tool_bar)
    Toolbar toolBar;
    /**
     * Filled from FlavorConfig.SYS.ADSL_SYSNAMES, so a spinner position doubles as an index into
     * ADSL_SYSCODES.
     */
    ArrayAdapter<String> systermAdapter;
    ArrayAdapter<String> businessAdapter;


    /**
     * systermCode is the code of the chosen system. business is the displayed text of the chosen
     * business, compared as a string below.
     */
    private String systermCode;
    private String business;


    /**
     * Sets the business spinner order. configBusiness compares against both these entries and the
     * literals "宽带" and "融合", which equal entries 0 and 1.
     */
    private String[] businessArray = {"宽带", "融合", "宽带续费"};


    private BroadBandInputAddressFragment addressInputFragment;
    private MobileAdslFragment mobileAdslFragment;
    private MobileFusionFragment mobileFusionFragment;
    private MobileRenewFragment mobileRenewFragment;
    private NonMobileFusionFragment nonMobileFusionFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broad_band_all);
        ButterKnife.bind(this);
        toolBar.setTitle(getTitle());
        setSupportActionBar(toolBar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);


        systermAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item);
        systems.setAdapter(systermAdapter);
        systems.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes ADSL_SYSCODES directly, pairing each name with the code at
                // the same index.
                systermCode = FlavorConfig.SYS.ADSL_SYSCODES[position];
                // A change in either spinner re-runs configBusiness with the current pair of
                // values.
                configBusiness();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        businessAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item);
        businesses.setAdapter(businessAdapter);
        businesses.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                business = businessAdapter.getItem(position);
                configBusiness();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The adapters are filled after the listeners are attached, so the spinners' initial
        // selections reach configBusiness.
        businessAdapter.clear();
        businessAdapter.addAll(businessArray);
        systermAdapter.clear();
        systermAdapter.addAll(FlavorConfig.SYS.ADSL_SYSNAMES);
    }

    /**
     * Chooses the fragment shown in business_content. For "MOBILE", the three business entries map
     * to MobileAdslFragment, MobileFusionFragment and MobileRenewFragment. For any other system,
     * "宽带" maps to the address input fragment and "融合" to NonMobileFusionFragment, and any other
     * business leaves the container unchanged. For example, "MOBILE" with "融合" shows
     * MobileFusionFragment under TAG_MOBILE_FUSION. While business is still null, nothing is
     * shown.
     */
    private void configBusiness() {
        if ("MOBILE".equals(systermCode)) {
            if (businessArray[0].equals(business)) {
                // If a fragment with this tag is present, the field points at it and no
                // transaction runs. Otherwise replace swaps out whatever fragment business_content
                // held.
                mobileAdslFragment = (MobileAdslFragment) getSupportFragmentManager().findFragmentByTag(TAG_MOBILE_BUSINESS);
                if (mobileAdslFragment == null) {
                    mobileAdslFragment = new MobileAdslFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.business_content, mobileAdslFragment, TAG_MOBILE_BUSINESS).commit();
                }
            } else if (businessArray[1].equals(business)) {
                mobileFusionFragment = (MobileFusionFragment) getSupportFragmentManager().findFragmentByTag(TAG_MOBILE_FUSION);
                if (mobileFusionFragment == null) {
                    mobileFusionFragment = new MobileFusionFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.business_content, mobileFusionFragment, TAG_MOBILE_FUSION).commit();
                }
            } else if (businessArray[2].equals(business)) {
                mobileRenewFragment = (MobileRenewFragment) getSupportFragmentManager().findFragmentByTag(TAG_MOBILE_RENEW);
                if (mobileRenewFragment == null) {
                    mobileRenewFragment = new MobileRenewFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.business_content, mobileRenewFragment, TAG_MOBILE_RENEW).commit();
                }
            }
        } else if ("宽带".equals(business)) {
            addressInputFragment = (BroadBandInputAddressFragment) getSupportFragmentManager().findFragmentByTag(TAG_ADDRESS_INPUT);
            if (addressInputFragment == null) {
                addressInputFragment = new BroadBandInputAddressFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.business_content, addressInputFragment, TAG_ADDRESS_INPUT).commit();
            }

        } else if ("融合".equals(business)) {
            nonMobileFusionFragment = (NonMobileFusionFragment) getSupportFragmentManager().findFragmentByTag(TAG_FUSION);
            if (nonMobileFusionFragment == null) {
                nonMobileFusionFragment = new NonMobileFusionFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.business_content, nonMobileFusionFragment, TAG_FUSION).commit();
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(com.soltalor.jdtx.R.id.submit)
    public void onViewClicked() {
        // Submission here covers only non-MOBILE systems. The remark text is sent with every
        // request.
        if (!"MOBILE".equals(systermCode)) {
//公众宽带,融合
            if (businessArray[0].equals(business)) {
                // checkEditFinish returns null when the address input is not ready, and then
                // nothing is sent.
                BroadBandInputAddressFragment.InputAddressInfor addressInfor = addressInputFragment.checkEditFinish();
                if(addressInfor == null){
                    return;
                }
                //提交宽带前置预受理单
                BroadBandBl.adslSubmitPreTrade(systermCode
                        , addressInfor.provinceCode
                        , addressInfor.eparchyCode
                        , addressInfor.regionCode
                        , addressInfor.community
                        , addressInfor.address
                        , addressInfor.doorNumber
                        , remark.getText().toString()
                        , new JnRequest.BaseCallBack<SinglePreTradeBean>() {
                    @Override
                    public void onSuccess(SinglePreTradeBean result) {
                        // This screen is not finished after success, so going back returns to the
                        // form.
                        Intent intent = new Intent(BroadBandActivity.this, TradeInfoActivity.class);
                        intent.putExtra("tradeNo", result.getTRADE_NO());
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        showToast(errorMsg);
                    }
                });

            } else if (businessArray[1].equals(business)) {//融合
                // A null result from checkData stops the submission.
                NonMobileFusionFragment.NonMobileFusionData data = nonMobileFusionFragment.checkData();
                if(data == null){
                    return;
                }
                //新开融合
                if("NEW".equals(data.type)){
                    BroadBandInputAddressFragment.InputAddressInfor infor = data.inputAddressInfor;
                    if(infor == null){
                        return;
                    }
                    //提交融合新开前置预受理单
                    BroadBandBl.fusionSubmitPreTrade(infor.provinceCode
                            , infor.eparchyCode
                            , infor.regionCode
                            , infor.community
                            , infor.address
                            , infor.doorNumber
                            , data.oldNumber
                            , remark.getText().toString()
                            , new JnRequest.BaseCallBack<FusionPreSubmitBean>() {
                        @Override
                        public void onSuccess(FusionPreSubmitBean result) {
                            Intent intent  = new Intent(BroadBandActivity.this,TradeInfoActivity.class);
                            intent.putExtra("tradeNo",result.getTRADE_NO());
                            startActivity(intent);
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            showToast(errorMsg);
                        }
                    });
                }else {//已有宽带
                    // A null adslInfor stops the submission, just as a null address does in the
                    // new-line branch.
                    BroadBandInputAdslInforFragment.AdslInfor adslInfor = data.adslInfor;
                    if(adslInfor == null){
                        return;
                    }
                    //提交已有宽带融合前置预受理单
                    BroadBandBl.fusionSubmitPreTrade(adslInfor.adslNumber
                            ,adslInfor.phoneNumber
                            ,adslInfor.custName
                            ,adslInfor.psptNo
                            ,data.oldNumber
                            ,remark.getText().toString()
                            ,new JnRequest.BaseCallBack<FusionPreSubmitBean>() {
                        @Override
                        public void onSuccess(FusionPreSubmitBean result) {
                            Intent intent  = new Intent(BroadBandActivity.this,TradeInfoActivity.class);
                            intent.putExtra("tradeNo",result.getTRADE_NO());
                            startActivity(intent);
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            showToast(errorMsg);
                        }
                    });
                }
            }
        }
    }

}
