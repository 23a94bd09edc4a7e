/*
 * Connects ChargeOnFragment's bound fields and click methods to the inflated views. The
 * constructor looks up each required view by id, stores it in the fragment, and gives bKind and
 * bPay debounced click listeners that call selectPayKind and pay. unbind undoes this once,
 * clearing the fragment's fields and both listeners.
 */
package com.soltalor.bld.fragment.wallet.online;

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

public class ChargeOnFragment_ViewBinding implements Unbinder {
  private ChargeOnFragment target;

  /**
   * Kept so unbind can remove the bKind click listener.
   */
  private View view2131296341;

  /**
   * Kept so unbind can remove the bPay click listener.
   */
  private View view2131296346;

  @UiThread
  public ChargeOnFragment_ViewBinding(final ChargeOnFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the view is
    // missing or has the wrong type.
    view = Utils.findRequiredView(source, R.id.bKind, "field 'bKind' and method 'selectPayKind'");
    target.bKind = Utils.castView(view, R.id.bKind, "field 'bKind'", Button.class);
    view2131296341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.selectPayKind();
      }
    });
    target.etCash = Utils.findRequiredViewAsType(source, R.id.etCash, "field 'etCash'", EditText.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.tvRate, "field 'tvRate'", TextView.class);
    target.etRemark = Utils.findRequiredViewAsType(source, com.soltalor.jdtx.R.id.etRemark, "field 'etRemark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bPay, "field 'bPay' and method 'pay'");
    target.bPay = Utils.castView(view, R.id.bPay, "field 'bPay'", Button.class);
    view2131296346 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.pay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeOnFragment target = this.target;
    // target is cleared before anything else, so a second unbind call throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bKind = null;
    target.etCash = null;
    target.tvRate = null;
    target.etRemark = null;
    target.bPay = null;

    view2131296341.setOnClickListener(null);
    view2131296341 = null;
    view2131296346.setOnClickListener(null);
    view2131296346 = null;
  }
}
