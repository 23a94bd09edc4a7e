/*
 * Activity that only forwards creation to the base class and sets no layout.
 */
package com.soltalor.bld.activity.fusion;

import android.os.Bundle;

import com.soltalor.bld.base.BaseActivity;

public class NewNumberListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
