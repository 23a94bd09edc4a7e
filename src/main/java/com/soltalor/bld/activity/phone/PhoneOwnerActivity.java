/*
 * Fetches owner details for the phone number passed in the starting intent's chargeNumber extra,
 * and shows them in four text views. Swipe-to-refresh repeats the request. The number goes into
 * masterParams once in onCreate, and each loadData call sends that same map to
 * BusinessBl.getPhoneMaster. Both the success and failure callbacks stop the refresh indicator.
 */
package com.soltalor.bld.activity.phone;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltalor.bld.R;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.paycost.PhoneOwnerBean;
import com.soltalor.bld.bl.BusinessBl;
import com.soltalor.bld.widget.AutoRefreshSwipeRefreshLayout;
import com.raldazo.jnlibs.single.JnRequest;

import java.util.HashMap;
import java.util.Map;

public class PhoneOwnerActivity extends BaseActivity {


    @BindView(R.id.toolbar_phone_owner)
    Toolbar toolbarPhoneOwner;
    @BindView(R.id.tv_phone_name)
    TextView tvPhoneName;
    @BindView(R.id.tv_phone_surplus)
    TextView tvPhoneSurplus;
    @BindView(R.id.tv_phone_address)
    TextView tvPhoneAddress;
    @BindView(R.id.tv_phone_product)
    TextView tvPhoneProduct;
    @BindView(R.id.swp_phone_owner)
    AutoRefreshSwipeRefreshLayout swpPhoneOwner;

    /**
     * Built once in onCreate and reused for every request. It holds only the chargeNumber entry,
     * which is null if the intent lacks that extra.
     */
    private Map<String, String> masterParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_owner);
        ButterKnife.bind(this);

        setSupportActionBar(toolbarPhoneOwner);
        toolbarPhoneOwner.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarPhoneOwner.setNavigationIcon(R.mipmap.back);
        toolbarPhoneOwner.setTitleTextColor(Color.WHITE);
        toolbarPhoneOwner.setTitle("机主信息");

        masterParams = new HashMap<>();
        Intent intent = getIntent();
        String chargeNumber = intent.getStringExtra("chargeNumber");
        masterParams.put("chargeNumber", chargeNumber);
        swpPhoneOwner.autoRefresh();
        swpPhoneOwner.setColorSchemeColors(Color.RED, Color.GREEN);
        swpPhoneOwner.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        // Starts the first request immediately rather than waiting for a swipe.
        loadData();
    }

    /**
     * Results arrive through the callback. The indicator is switched off on either reply, so it
     * does not keep spinning after the request ends.
     */
    private void loadData() {
        BusinessBl.getPhoneMaster(masterParams, new JnRequest.BaseCallBack<PhoneOwnerBean>() {
            @Override
            public void onSuccess(PhoneOwnerBean data) {
                swpPhoneOwner.setRefreshing(false);
                String message = data.getData().getMESSAGE();
                // A limit of -1 keeps trailing empty fields, so a reply ending in "&" still counts
                // toward six parts. Example: "a&b&c&d&e&f" puts c in tvPhoneName, b in
                // tvPhoneSurplus, e in tvPhoneAddress and f in tvPhoneProduct; parts 0 and 3 are
                // not shown.
                String[] split = message.split("&", -1);
                // Any other field count leaves the views as they were, with no message to the
                // user.
                if (split.length == 6) {
                    tvPhoneName.setText(split[2]);
                    tvPhoneSurplus.setText(split[1]);
                    tvPhoneAddress.setText(split[4]);
                    tvPhoneProduct.setText(split[5]);
                }
            }

            @Override
            public void onFailure(String message) {
                swpPhoneOwner.setRefreshing(false);
                // The failure text from the request layer is shown as a toast.
                showToast(message);
            }
        });
    }
}
