/*
 * Adds no behaviour beyond what BaseActivity's onCreate already does.
 */
package com.soltalor.bld.activity.common;

import android.os.Bundle;

import com.soltalor.bld.base.BaseActivity;

public class SimCardListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
