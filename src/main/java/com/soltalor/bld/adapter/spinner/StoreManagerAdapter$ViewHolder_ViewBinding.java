/*
 * Attaches the region text view of StoreManagerAdapter.ViewHolder by resource id, and unbind sets
 * it back to null. Unbind may be called only once, after the constructor.
 */
package com.soltalor.bld.adapter.spinner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class StoreManagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StoreManagerAdapter.ViewHolder target;

  @UiThread
  public StoreManagerAdapter$ViewHolder_ViewBinding(StoreManagerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row has no view with this id or that view is not an AppCompatTextView.
    target.tvItemRegion = Utils.findRequiredViewAsType(source, R.id.tv_item_region, "field 'tvItemRegion'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreManagerAdapter.ViewHolder target = this.target;
    // Clearing the stored target marks the binding as spent, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemRegion = null;
  }
}
