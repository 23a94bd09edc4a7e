/*
 * Attaches TrafficProductListViewHolder's product button by resource id, and unbind sets it back
 * to null. Unbind may be called only once.
 */
package com.soltalor.bld.adapter.traffic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class TrafficProductListViewHolder_ViewBinding implements Unbinder {
  private TrafficProductListViewHolder target;

  @UiThread
  public TrafficProductListViewHolder_ViewBinding(TrafficProductListViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row has no view with this id or that view is not an AppCompatButton.
    target.btnProduct = Utils.findRequiredViewAsType(source, R.id.btn_product, "field 'btnProduct'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrafficProductListViewHolder target = this.target;
    // The target is cleared just after this check, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnProduct = null;
  }
}
