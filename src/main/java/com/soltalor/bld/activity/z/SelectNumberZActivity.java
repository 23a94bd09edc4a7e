package com.soltalor.bld.activity.z;

import android.os.Bundle;

import com.soltalor.bld.bean.home.common.NumberBean;
import com.soltalor.bld.fragment.z.SelectNumberZFragment;
import com.raldazo.jnlibs.activity.JnPushedActivity;

/**
 * 选择号码 (z): like SelectNumberActivity, and also passes the SIM card kind the numbers must fit.
 */
public class SelectNumberZActivity extends JnPushedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String productId = getIntent().getStringExtra("product_id");
        String tradeType = getIntent().getStringExtra("trade_type");
        String simCardKind = getIntent().getStringExtra("sim_card_kind");
        int position = getIntent().getIntExtra("position", -1);
        NumberBean defaultNumber = (NumberBean) getIntent().getSerializableExtra("default");
        setContentFragment(SelectNumberZFragment.newInstance(productId, tradeType, simCardKind, position, defaultNumber));
    }
}
