/*
 * Connects ChargeInfoFragment's annotated view fields and its close handler to the inflated
 * layout. The constructor runs when ButterKnife.bind is called. It looks up each required id and
 * casts it, failing if a view is missing or has the wrong type. It also gives the close button a
 * debounced listener that calls dismissSelf. unbind undoes this exactly once: it nulls the fields
 * and the listener, and throws if called again.
 */
package com.soltalor.bld.fragment.wallet.chargelist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class ChargeInfoFragment_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a null value marks the bindings as already cleared.
     */
    private ChargeInfoFragment target;

    /**
     * Kept only so unbind can remove the click listener.
     */
    private View bCloseView;

    @UiThread
    public ChargeInfoFragment_ViewBinding(final ChargeInfoFragment target, View source) {
        this.target = target;

        target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'",
                LinearLayout.class);
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'",
                ImageView.class);
        target.tvCash = Utils.findRequiredViewAsType(source, R.id.tvCash, "field 'tvCash'",
                TextView.class);
        target.tvTransactionNo = Utils.findRequiredViewAsType(source, R.id.tvTransactionNo,
                "field 'tvTransactionNo'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'",
                TextView.class);
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'",
                TextView.class);
        View view;
        // The description string appears in the exception message if the layout has no bClose
        // view.
        view = Utils.findRequiredView(source, R.id.bClose, "method 'dismissSelf'");
        bCloseView = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double
        // tap calls dismissSelf once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dismissSelf();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ChargeInfoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llTop = null;
        target.ivLogo = null;
        target.tvCash = null;
        target.tvTransactionNo = null;
        target.tvStatus = null;
        target.tvInfo = null;

        // Removing the listener drops the anonymous listener's reference to the fragment.
        bCloseView.setOnClickListener(null);
        bCloseView = null;
    }
}
