/*
 * Butter Knife binding for TransactionInfoFragment. The constructor finds each bound view by id in
 * the inflated layout and assigns it to the fragment field. It also attaches a debouncing click
 * listener on bClose that calls dismissSelf. findRequiredView throws when an id is absent, so the
 * layout must contain all seven ids. unbind undoes all of this exactly once.
 */
package com.soltalor.bld.fragment.wallet.transaction;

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

public class TransactionInfoFragment_ViewBinding implements Unbinder {
  private TransactionInfoFragment target;

  /**
   * Kept only so unbind can detach the close button's listener.
   */
  private View bCloseView;

  @UiThread
  public TransactionInfoFragment_ViewBinding(final TransactionInfoFragment target, View source) {
    this.target = target;

    View view;
    target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    target.tvCash = Utils.findRequiredViewAsType(source, R.id.tvCash, "field 'tvCash'", TextView.class);
    target.tvTransactionNo = Utils.findRequiredViewAsType(source, R.id.tvTransactionNo, "field 'tvTransactionNo'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bClose, "method 'dismissSelf'");
    bCloseView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismissSelf();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TransactionInfoFragment target = this.target;
    // unbind works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that any later unbind call fails the check above.
    this.target = null;

    target.llTop = null;
    target.ivLogo = null;
    target.tvCash = null;
    target.tvTransactionNo = null;
    target.tvStatus = null;
    target.tvInfo = null;

    // Removing the listener drops the closure's reference to the fragment held by the view.
    bCloseView.setOnClickListener(null);
    bCloseView = null;
  }
}
