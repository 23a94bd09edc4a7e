/*
 * Looks up each view the activity declares for binding in the given root view and assigns it to
 * the matching field. Utils.findRequired… fails when a view is absent or of the wrong type. It
 * also wires the submit button to the activity's onClick. unbind reverses this by clearing the
 * fields and the click listener, and it may be called only once.
 */
package com.soltalor.bld.activity.z.res;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class AlloctionDetialActivity_ViewBinding implements Unbinder {
    private AlloctionDetialActivity target;

    /**
     * Keeps the submit button so that unbind can remove its click listener.
     */
    private View view2131296449;

    @UiThread
    public AlloctionDetialActivity_ViewBinding(AlloctionDetialActivity target) {
        // Uses the window's decor view as the root, so any view in the content layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AlloctionDetialActivity_ViewBinding(final AlloctionDetialActivity target, View source) {
        this.target = target;

        View view;
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.recyclerList = Utils.findRequiredViewAsType(source, R.id.recycler_list, "field 'recyclerList'", RecyclerView.class);
        target.toolBar = Utils.findRequiredViewAsType(source, com.soltalor.jdtx.R.id.tool_bar, "field 'toolBar'", Toolbar.class);
        // The button is looked up once and then used both for the field cast and for the listener.
        view = Utils.findRequiredView(source, com.raldazo.jnlibs.R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
        target.btnSubmit = Utils.castView(view, com.raldazo.jnlibs.R.id.btn_submit, "field 'btnSubmit'", Button.class);
        view2131296449 = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, on top of the
        // button disabling done in onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.llSubmit = Utils.findRequiredViewAsType(source, R.id.ll_submit, "field 'llSubmit'", LinearLayout.class);
        target.swpRefresh = Utils.findRequiredViewAsType(source, R.id.swp_refresh, "field 'swpRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlloctionDetialActivity target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvContent = null;
        target.recyclerList = null;
        target.toolBar = null;
        target.btnSubmit = null;
        target.llSubmit = null;
        target.swpRefresh = null;

        // Removing the listener means the button no longer holds the activity through it.
        view2131296449.setOnClickListener(null);
        view2131296449 = null;
    }
}
