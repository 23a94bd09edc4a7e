/*
 * Assigns ContractPhoneActivity's toolbar, tab layout and pager fields from a view tree, and
 * clears them again in unbind. ButterKnife.bind in the activity creates it after setContentView.
 */
package com.soltalor.bld.activity.phone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class ContractPhoneActivity_ViewBinding implements Unbinder {
    private ContractPhoneActivity target;

    /**
     * Searches the window decor view, so the content view must already be set.
     */
    @UiThread
    public ContractPhoneActivity_ViewBinding(ContractPhoneActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ContractPhoneActivity_ViewBinding(ContractPhoneActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the field if the id is missing or the
        // view is not of the given class.
        target.tbContractPhone = Utils.findRequiredViewAsType(source, R.id.tb_contract_phone, "field 'tbContractPhone'", Toolbar.class);
        target.tblContractPhone = Utils.findRequiredViewAsType(source, R.id.tbl_contract_phone, "field 'tblContractPhone'", TabLayout.class);
        target.vpContractPhone = Utils.findRequiredViewAsType(source, R.id.vp_contract_phone, "field 'vpContractPhone'", ViewPager.class);
    }

    /**
     * The first call nulls target and then the three fields. Any later call throws instead.
     */
    @Override
    @CallSuper
    public void unbind() {
        ContractPhoneActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tbContractPhone = null;
        target.tblContractPhone = null;
        target.vpContractPhone = null;
    }
}
