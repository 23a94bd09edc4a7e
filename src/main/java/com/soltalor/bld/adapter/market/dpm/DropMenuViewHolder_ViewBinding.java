/*
 * Finds the name view of a drop-down row holder by its id and stores it in the holder. unbind
 * clears it, and only once.
 */
package com.soltalor.bld.adapter.market.dpm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class DropMenuViewHolder_ViewBinding implements Unbinder {
  private DropMenuViewHolder target;

  @UiThread
  public DropMenuViewHolder_ViewBinding(DropMenuViewHolder target, View source) {
    this.target = target;

    // Throws an exception naming the field if the layout lacks this id or the view is not a
    // TextView.
    target.tvDpmName = Utils.findRequiredViewAsType(source, R.id.tv_dpm_name, "field 'tvDpmName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DropMenuViewHolder target = this.target;
    // A second unbind finds no target and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDpmName = null;
  }
}
