package com.soltalor.bld.activity.z.hotnumber;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lee.pullrefresh.ui.PullToRefreshRecyclerView;
import com.soltalor.jdtx.R;

/**
 * Connects HotNumberSimCardActivity's toolBar and refreshView fields to views found by id under a
 * root view, and clears them again in unbind. The one-argument constructor uses the activity
 * window's decor view as that root.
 */
public class HotNumberSimCardActivity_ViewBinding implements Unbinder {
    private HotNumberSimCardActivity target;

    @UiThread
    public HotNumberSimCardActivity_ViewBinding(HotNumberSimCardActivity target) {
        // The decor view holds the whole window, so both ids are searched across the full screen.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HotNumberSimCardActivity_ViewBinding(HotNumberSimCardActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given type; the quoted
        // text names the field in that error.
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
        target.refreshView = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.refresh_view, "field 'refreshView'", PullToRefreshRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HotNumberSimCardActivity target = this.target;
        // unbind may run only once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.toolBar = null;
        target.refreshView = null;
    }
}
