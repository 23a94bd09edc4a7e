/*
 * Binds the list activity's toolbar, pull-to-refresh list, search field and search button to its
 * fields under a root view. Search button clicks go through a debouncing listener to the
 * activity's no-argument onViewClicked. unbind may run only once; it nulls the four fields and
 * removes the button's listener.
 */
package com.soltalor.bld.activity.jdtrade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lee.pullrefresh.ui.PullToRefreshRecyclerView;
import com.soltalor.jdtx.R;

public class JDTradeListActivity_ViewBinding implements Unbinder {
    private JDTradeListActivity target;

    /**
     * Kept so unbind can detach the search button's listener after the button field has been
     * nulled.
     */
    private View view2131296355;

    @UiThread
    public JDTradeListActivity_ViewBinding(JDTradeListActivity target) {
        // Uses the decor view as root, so the activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public JDTradeListActivity_ViewBinding(final JDTradeListActivity target, View source) {
        this.target = target;

        View view;
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
        target.refreshView = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.refresh_view, "field 'refreshView'", PullToRefreshRecyclerView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.etSearch, "field 'etSearch'", EditText.class);
        // One lookup serves both the field and the click listener, and it throws if the id is not
        // found.
        view = Utils.findRequiredView(source, com.soltalor.bld.R.id.bSearch, "field 'bSearch' and method 'onViewClicked'");
        target.bSearch = Utils.castView(view, com.soltalor.bld.R.id.bSearch, "field 'bSearch'", Button.class);
        view2131296355 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        JDTradeListActivity target = this.target;
        // Throws when unbind is called a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolBar = null;
        target.refreshView = null;
        target.etSearch = null;
        target.bSearch = null;

        view2131296355.setOnClickListener(null);
        view2131296355 = null;
    }
}
