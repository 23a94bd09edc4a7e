/*
 * A bare screen that only inflates the contract layout on top of the shared base activity setup.
 */
package com.soltalor.bld.activity.contract;

import android.os.Bundle;

import com.soltalor.bld.R;
import com.soltalor.bld.base.BaseActivity;

public class ContractActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract);
    }
}
