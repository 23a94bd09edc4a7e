/*
 * Activity that takes a pre-trade bean from its launch intent and keeps it in a field; toThis is
 * the way in, storing the bean under KEY_PRE.
 */
package com.soltalor.bld.activity.jdopencard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.jdtrade.JDTradeBean;

public class JDContractActivity extends BaseActivity {
    private static final String KEY_PRE = "JDContractActivityKeyPre";
    private JDTradeBean.PreTradeBean preTradeBean;

    public static void toThis (Context context, JDTradeBean.PreTradeBean preTradeBean) {
        Intent intent= new Intent(context, JDContractActivity.class);
        intent.putExtra(KEY_PRE, preTradeBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast relies on toThis having stored a PreTradeBean; the field is null if the
        // activity starts without that extra.
        preTradeBean = (JDTradeBean.PreTradeBean) getIntent().getSerializableExtra(KEY_PRE);
    }
}
