/*
 * Finds six views by id, stores each in the matching OnlinePayFragment field, and attaches
 * debounced click listeners. The listeners call selectPayKind for bKind and pay for bPay. unbind()
 * nulls every field and detaches both listeners.
 */
package com.soltalor.bld.fragment.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class OnlinePayFragment_ViewBinding implements Unbinder {
  private OnlinePayFragment target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the target's
   * fields are nulled.
   */
  private View bKindView;
  private View bPayView;

  @UiThread
  public OnlinePayFragment_ViewBinding(final OnlinePayFragment target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method and is used in the error if the
    // view is missing.
    view = Utils.findRequiredView(source, R.id.bKind, "field 'bKind' and method 'selectPayKind'");
    target.bKind = Utils.castView(view, R.id.bKind, "field 'bKind'", Button.class);
    bKindView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one was
    // handled, so a double tap does not call the method twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPayKind();
      }
    });
    target.etCash = Utils.findRequiredViewAsType(source, R.id.etCash, "field 'etCash'", EditText.class);
    // This id comes from com.soltalor.jdtx.R, not this package's R, matching the field's
    // annotation.
    target.etRemark = Utils.findRequiredViewAsType(source, com.soltalor.jdtx.R.id.etRemark, "field 'etRemark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bPay, "field 'bPay' and method 'pay'");
    target.bPay = Utils.castView(view, R.id.bPay, "field 'bPay'", Button.class);
    bPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pay();
      }
    });
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvCashReal = Utils.findRequiredViewAsType(source, R.id.tv_cash_real, "field 'tvCashReal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlinePayFragment target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bKind = null;
    target.etCash = null;
    target.etRemark = null;
    target.bPay = null;
    target.tvDesc = null;
    target.tvCashReal = null;

    // The listeners capture the fragment, so removing them stops the views from keeping it
    // reachable after unbind.
    bKindView.setOnClickListener(null);
    bKindView = null;
    bPayView.setOnClickListener(null);
    bPayView = null;
  }
}
