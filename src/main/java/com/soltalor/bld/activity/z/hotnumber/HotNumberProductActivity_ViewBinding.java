/*
 * Connects HotNumberProductActivity's toolBar and refreshView fields to views found by id under a
 * root view, and clears them again in unbind. The one-argument constructor uses the activity
 * window's decor view as that root.
 */
package com.soltalor.bld.activity.z.hotnumber;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lee.pullrefresh.ui.PullToRefreshExListView;
import com.soltalor.jdtx.R;

public class HotNumberProductActivity_ViewBinding implements Unbinder {
    private HotNumberProductActivity target;

    @UiThread
    public HotNumberProductActivity_ViewBinding(HotNumberProductActivity target) {
        // The decor view is the top of the window's view tree, so both ids are searched across the
        // whole screen.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HotNumberProductActivity_ViewBinding(HotNumberProductActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is of another type; the
        // quoted text names the field in that error.
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
        target.refreshView = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.refresh_view, "field 'refreshView'", PullToRefreshExListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HotNumberProductActivity target = this.target;
        // unbind works only once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.toolBar = null;
        target.refreshView = null;
    }
}
