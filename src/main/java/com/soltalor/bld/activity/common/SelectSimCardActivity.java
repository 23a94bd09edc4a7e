/*
 * Hosts the SIM-card-type selection fragment, forwarding the product id, number and card kind
 * extras from the intent; any missing extra arrives as null.
 */
package com.soltalor.bld.activity.common;

import android.os.Bundle;

import com.soltalor.bld.fragment.common.SelectSimCardFragment;
import com.raldazo.jnlibs.activity.JnPushedActivity;

/**
 * 选择sim卡类型
 */
public class SelectSimCardActivity extends JnPushedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentFragment(SelectSimCardFragment.newInstance(getIntent().getStringExtra("product_id"),getIntent().getStringExtra("number"),getIntent().getStringExtra("simCardKind")));
    }
}
