/*
 * Finds the toolbar and the pull-to-refresh list in the given root view and assigns them to the
 * activity's fields, failing if either view is missing or of the wrong type. unbind clears both
 * fields and can be called only once.
 */
package com.soltalor.bld.activity.z.res;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lee.pullrefresh.ui.PullToRefreshRecyclerView;
import com.soltalor.jdtx.R;

public class ApplyListActivity_ViewBinding implements Unbinder {
    private ApplyListActivity target;

    @UiThread
    public ApplyListActivity_ViewBinding(ApplyListActivity target) {
        // Uses the window's decor view as the root, so views anywhere in the content layout are
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ApplyListActivity_ViewBinding(ApplyListActivity target, View source) {
        this.target = target;

        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
        target.refreshView = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.refresh_view, "field 'refreshView'", PullToRefreshRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ApplyListActivity target = this.target;
        // A second unbind throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolBar = null;
        target.refreshView = null;
    }
}
