/*
 * Assigns PhoneActivity's banner, toolbar, collapsing layout, tab layout and pager fields from a
 * view tree, and nulls them again on unbind. The binding can be undone only once.
 */
package com.soltalor.bld.activity.phone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class PhoneActivity_ViewBinding implements Unbinder {
    private PhoneActivity target;

    /**
     * Uses the window decor view as the root, so the activity's layout must already be inflated.
     */
    @UiThread
    public PhoneActivity_ViewBinding(PhoneActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhoneActivity_ViewBinding(PhoneActivity target, View source) {
        this.target = target;

        // Each lookup fails with IllegalStateException naming the field when the id is missing or
        // the view is of another class. Nothing is bound lazily.
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ImageView.class);
        target.toolbarPhone = Utils.findRequiredViewAsType(source, R.id.toolbar_phone, "field 'toolbarPhone'", Toolbar.class);
        target.clpsPhone = Utils.findRequiredViewAsType(source, R.id.clps_phone, "field 'clpsPhone'", CollapsingToolbarLayout.class);
        target.tblPhone = Utils.findRequiredViewAsType(source, R.id.tbl_phone, "field 'tblPhone'", TabLayout.class);
        target.vpPhone = Utils.findRequiredViewAsType(source, R.id.vp_phone, "field 'vpPhone'", ViewPager.class);
    }

    /**
     * Clears target first, so a repeated call throws instead of nulling fields that are already
     * gone.
     */
    @Override
    @CallSuper
    public void unbind() {
        PhoneActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.banner = null;
        target.toolbarPhone = null;
        target.clpsPhone = null;
        target.tblPhone = null;
        target.vpPhone = null;
    }
}
