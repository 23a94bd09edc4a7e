/*
 * Hosts the number-selection fragment, passing on the product id, trade type, position of the card
 * being changed and its current number info, all taken from the launching intent.
 */
package com.soltalor.bld.activity.common;

import android.os.Bundle;
import android.util.Log;

import com.soltalor.bld.bean.home.common.NumberBean;
import com.soltalor.bld.fragment.common.SelectNumberFragment;
import com.raldazo.jnlibs.activity.JnPushedActivity;

/**
 * 选择号码
 */
public class SelectNumberActivity extends JnPushedActivity {

    private int position;//记录当前更改卡的位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String productId = getIntent().getStringExtra("product_id");//传进来的产品类型
        String tradeType = getIntent().getStringExtra("trade_type");//传进来的交易类型
        // -1 when the caller sent no position extra.
        position = getIntent().getIntExtra("position", -1);//更改的卡的position
        Log.d("position", "onCreate: " + position);
        // Null when no "default" extra is present; a serializable of another type makes this cast
        // throw ClassCastException.
        NumberBean default_no = (NumberBean) getIntent().getSerializableExtra("default");//传进来的卡的信息
        setContentFragment(SelectNumberFragment.newInstance(productId, tradeType, position, default_no));
    }
}
