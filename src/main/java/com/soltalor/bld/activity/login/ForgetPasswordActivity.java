/*
 * Creates a screen that sets no layout and does nothing beyond the base activity's onCreate.
 */
package com.soltalor.bld.activity.login;

import android.os.Bundle;

import com.soltalor.bld.base.BaseActivity;

public class ForgetPasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
