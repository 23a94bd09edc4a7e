/*
 * A fragment whose creation step only passes the saved state on to BaseFragment; it also holds one
 * string key constant.
 */
package com.soltalor.bld.fragment.hotnumber;

import android.os.Bundle;

import com.soltalor.bld.base.BaseFragment;

public class HotNumberSubmitFragment extends BaseFragment {

    private static final String NUMBER = "SERIAL_NUM";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
