/*
 * Looks up the refresh_view view in the inflated layout and stores it in the fragment's
 * refreshView field. The lookup fails if that view is missing or has the wrong type. unbind()
 * clears the field again.
 */
package com.soltalor.bld.fragment.paytrade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lee.pullrefresh.ui.PullToRefreshRecyclerView;
import com.soltalor.bld.R;

public class PayTradeFragment_ViewBinding implements Unbinder {
  private PayTradeFragment target;

  @UiThread
  public PayTradeFragment_ViewBinding(PayTradeFragment target, View source) {
    this.target = target;

    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", PullToRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayTradeFragment target = this.target;
    // Unbinding is allowed once; target is nulled below, so a second call ends here with an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshView = null;
  }
}
