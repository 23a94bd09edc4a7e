/*
 * Binds an activity's views to its fields by looking each one up under a root view, then sends
 * clicks on the submit and cancel buttons to the activity's one onViewClicked handler. That
 * handler receives the clicked view, so it can tell the two buttons apart. The one-argument
 * constructor uses the window's decor view as the root. unbind undoes the work once: it nulls
 * every bound field and removes both click listeners.
 */
package com.soltalor.bld.activity.jdtrade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltalor.jdtx.R;

public class JDTradeInforActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value marks the binding as already cleared.
     */
    private JDTradeInforActivity target;

    /**
     * Keeps the submit button's view so unbind can remove its listener after the button field has
     * been nulled.
     */
    private View view2131296449;

    /**
     * Keeps the cancel button's view for the same reason as the submit view above.
     */
    private View view2131296407;

    @UiThread
    public JDTradeInforActivity_ViewBinding(JDTradeInforActivity target) {
        // The decor view only holds these ids once the activity has set its content view, so this
        // must run after that or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public JDTradeInforActivity_ViewBinding(final JDTradeInforActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws IllegalStateException naming the field when the id is not
        // found under source or the view has another type.
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
        // The submit id comes from a different R class than most lookups, but every lookup
        // searches the same source view.
        view = Utils.findRequiredView(source, com.raldazo.jnlibs.R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
        target.btnSubmit = Utils.castView(view, com.raldazo.jnlibs.R.id.btn_submit, "field 'btnSubmit'", Button.class);
        view2131296449 = view;
        // The debouncing listener suppresses rapid repeat clicks before handing the view on.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, com.soltalor.bld.R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
        target.btnCancel = Utils.castView(view, com.soltalor.bld.R.id.btn_cancel, "field 'btnCancel'", Button.class);
        view2131296407 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llBottom = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
        target.tvBase = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.tvBase, "field 'tvBase'", TextView.class);
        target.llBase = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.llBase, "field 'llBase'", LinearLayout.class);
        target.tvPost = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.tv_post, "field 'tvPost'", TextView.class);
        target.llPost = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.llPost, "field 'llPost'", LinearLayout.class);
        target.tvTradeType = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.tvTradeType, "field 'tvTradeType'", TextView.class);
        target.tvSysName = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.tvSysName, "field 'tvSysName'", TextView.class);
        target.tvTradeNo = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.tvTradeNo, "field 'tvTradeNo'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.tvDate, "field 'tvDate'", TextView.class);
        target.tvTradeStatus = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.tvTradeStatus, "field 'tvTradeStatus'", TextView.class);
        target.rlTop = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.rlTop, "field 'rlTop'", RelativeLayout.class);
        target.refreshView = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.refresh_view, "field 'refreshView'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JDTradeInforActivity target = this.target;
        // A second call to unbind throws here instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolBar = null;
        target.btnSubmit = null;
        target.btnCancel = null;
        target.llBottom = null;
        target.tvBase = null;
        target.llBase = null;
        target.tvPost = null;
        target.llPost = null;
        target.tvTradeType = null;
        target.tvSysName = null;
        target.tvTradeNo = null;
        target.tvDate = null;
        target.tvTradeStatus = null;
        target.rlTop = null;
        target.refreshView = null;

        // The listeners are removed through the saved views because the button fields were set to
        // null above.
        view2131296449.setOnClickListener(null);
        view2131296449 = null;
        view2131296407.setOnClickListener(null);
        view2131296407 = null;
    }
}
