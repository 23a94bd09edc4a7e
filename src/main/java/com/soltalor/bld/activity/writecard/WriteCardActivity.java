/*
 * Shows a toast and closes the screen right away when the intent has no trade_no extra, or when
 * that extra is empty.
 */
package com.soltalor.bld.activity.writecard;

import android.os.Bundle;

import com.raldazo.jnlibs.activity.JnPushedActivity;
import com.raldazo.jnlibs.utils.JnTextUtils;

public class WriteCardActivity extends JnPushedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (JnTextUtils.isEmpty(getIntent().getStringExtra("trade_no"))){
            showToast("订单无效");
            finish();
        }
    }
}
