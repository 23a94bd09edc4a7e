/*
 * Hosts the device-list fragment as its content, passing the product code from the launching
 * intent, which is null when that extra is absent.
 */
package com.soltalor.bld.activity.contract.contract_device_list;

import android.os.Bundle;

import com.soltalor.bld.fragment.contract.contract_device_list.CDeviceListFragment;
import com.raldazo.jnlibs.activity.JnPushedActivity;

public class CDeviceListActivity extends JnPushedActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentFragment(CDeviceListFragment.newInstance(getIntent().getStringExtra("product_code")));
    }
}
