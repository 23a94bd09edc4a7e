/*
 * Hosts the product-list fragment, forwarding the group code and type strings from the launching
 * intent; the sale screen here passes type "S".
 */
package com.soltalor.bld.activity.contract.contract_product_list;

import android.os.Bundle;

import com.soltalor.bld.fragment.contract.contract_product_list.CPrdctListFragment;
import com.raldazo.jnlibs.activity.JnPushedActivity;

public class ContractProductListActivity extends JnPushedActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentFragment(CPrdctListFragment.newInstance(getIntent().getStringExtra("group_code"),
                getIntent().getStringExtra("type")));
    }
}
