/*
 * Attaches ChargeOffInfoFragment's view fields and its close handler to the inflated layout, and
 * detaches them in unbind. The constructor resolves each required id with a type check and throws
 * if one is missing. The close button is stored in bClose and given a debounced listener that
 * calls dismissSelf, which finishes the activity. unbind clears the seven fields and the listener,
 * and throws if it has already run.
 */
package com.soltalor.bld.fragment.wallet.offline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class ChargeOffInfoFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; null means the bindings are already cleared.
     */
    private ChargeOffInfoFragment target;

    /**
     * Kept so unbind can still reach the button's listener after target.bClose is nulled.
     */
    private View bCloseView;

    @UiThread
    public ChargeOffInfoFragment_ViewBinding(final ChargeOffInfoFragment target, View source) {
        this.target = target;

        target.tvPayFee = Utils.findRequiredViewAsType(source, R.id.tvPayFee, "field 'tvPayFee'",
                TextView.class);
        target.tvTransactionNo = Utils.findRequiredViewAsType(source, R.id.tvTransactionNo,
                "field 'tvTransactionNo'", TextView.class);
        target.tvBank = Utils.findRequiredViewAsType(source, R.id.tvBank, "field 'tvBank'",
                TextView.class);
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'",
                ImageView.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tvTip, "field 'tvTip'",
                TextView.class);
        target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'",
                TextView.class);
        View view;
        // bClose is both a field and a click target, so the view is found once and then cast to
        // Button.
        view = Utils.findRequiredView(source, R.id.bClose, "field 'bClose' and method 'dismissSelf'");
        target.bClose = Utils.castView(view, R.id.bClose, "field 'bClose'", Button.class);
        bCloseView = view;
        // A double tap calls dismissSelf only once, so the activity is not finished twice.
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
        ChargeOffInfoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPayFee = null;
        target.tvTransactionNo = null;
        target.tvBank = null;
        target.ivLogo = null;
        target.tvTip = null;
        target.tvPay = null;
        target.bClose = null;

        // Removing the listener drops the anonymous class's reference to the fragment.
        bCloseView.setOnClickListener(null);
        bCloseView = null;
    }
}
