/*
 * Card-writing screen that sets its title and closes with a toast when the intent carries no trade
 * number.
 */
package com.soltalor.bld.activity.common;

import android.os.Bundle;

import com.raldazo.jnlibs.activity.JnPushedActivity;
import com.raldazo.jnlibs.utils.JnTextUtils;

/**
 * 写卡界面
 */
public class WriteActivity extends JnPushedActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("写卡");
        if (JnTextUtils.isEmpty(getIntent().getStringExtra("trade_no"))) {
            showToast("订单无效");
            // finish does not end onCreate early; any code added after this block would still run.
            finish();
        }
    }
}
