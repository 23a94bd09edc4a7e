/*
 * Finds the toolbar, tab layout and view pager in the given root view and assigns them to the
 * activity's fields, failing when a view is missing or of the wrong type. unbind clears all three
 * fields and may be called only once.
 */
package com.soltalor.bld.activity.z.res;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.jdtx.R;

public class UserallocActivity_ViewBinding implements Unbinder {
    private UserallocActivity target;

    @UiThread
    public UserallocActivity_ViewBinding(UserallocActivity target) {
        // Uses the window's decor view as the root, so views anywhere in the content layout are
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserallocActivity_ViewBinding(UserallocActivity target, View source) {
        this.target = target;

        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserallocActivity target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolBar = null;
        target.tabLayout = null;
        target.viewPager = null;
    }
}
